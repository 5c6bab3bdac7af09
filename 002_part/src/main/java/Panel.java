import javax.swing.JPanel;

/**
 * The panel that owns rows of InputFields.
 */
public class Panel extends JPanel
{
}

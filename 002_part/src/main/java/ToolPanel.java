import javax.swing.JPanel;

/**
 * The panel of the external tool, opened from the external tool menu.
 */
public class ToolPanel extends JPanel
{
}

import javax.swing.JPanel;

/**
 * The pick controls' place in a docked view.
 */
public class PickTool extends JPanel
{
}

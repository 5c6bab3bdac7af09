import javax.swing.JPanel;

/**
 * The widget of the program's system settings, opened from the settings menu.
 */
public class SystemWidget extends JPanel
{
}

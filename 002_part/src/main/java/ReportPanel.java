import javax.swing.JPanel;

/**
 * The panel of the project's report, opened from the report menu.
 */
public class ReportPanel extends JPanel
{
}

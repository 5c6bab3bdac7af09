import javax.swing.JPanel;

/**
 * A page of the import wizard; it sets its values in the Settings3 of the import.
 */
public class SourcePage extends JPanel
{
	protected Settings3 settings;

	public SourcePage(Settings3 settings)
	{
		this.settings = settings;
	}
}

import javax.swing.JPanel;

/**
 * A page of the import wizard for one kind of record; it sets its values in the Settings3 of the import.
 */
public class FieldPage extends JPanel
{
	protected String kind;
	protected Settings3 settings;

	public FieldPage(String kind, Settings3 settings)
	{
		this.kind = kind;
		this.settings = settings;
	}
}

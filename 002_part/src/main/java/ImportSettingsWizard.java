import javax.swing.JRadioButton;

/**
 * The import of several projects at once: a table of project names and files, with the source,
 * format, units and scale they are imported with. It is completed when the user finishes it.
 */
public class ImportSettingsWizard
{
	public boolean completed = false;

	protected DataTable table;
	protected JRadioButton source = new JRadioButton();
	protected JRadioButton format = new JRadioButton();
	protected String units;
	protected boolean enabled;
	protected float scale;

	public DataTable loadTable()
	{
		return table;
	}

	public JRadioButton getSource()
	{
		return source;
	}

	public JRadioButton getFormat()
	{
		return format;
	}

	public String getUnits()
	{
		return units;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public float getScale()
	{
		return scale;
	}
}

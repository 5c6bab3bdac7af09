/*
 * A settings page with text fields for the x, y and z steps: refresh copies the ImportSettings
 * values into the fields, and applyChanges parses them back into the settings.
 */
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * A page of the import wizard: the steps of the offsets along x, y and z; it sets them in the
 * ImportSettings of the import.
 */
public class OffsetPage extends SettingsPage
{
	protected JTextField stepXField = new JTextField();
	protected JTextField stepYField = new JTextField();
	protected JTextField stepZField = new JTextField();

	public OffsetPage(ImportSettings settings)
	{
		super(null, settings);
		// A failure while laying out the grid is logged and leaves the page partly built.
		try {
			GridPanel grid = addGrid(0, 0);
			grid.addRow2(0, new JLabel("stepX"), stepXField);
			grid.addRow2(1, new JLabel("stepY"), stepYField);
			grid.addRow2(2, new JLabel("stepZ"), stepZField);
			addGap(10);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	public void refresh()
	{
		stepXField.setText(Float.toString(settings.stepX));
		stepYField.setText(Float.toString(settings.stepY));
		stepZField.setText(Float.toString(settings.stepZ));
	}

	public void applyChanges()
	{
		// Text that does not parse keeps the current step; the limits are the float range, so the
		// cast back to float never gives infinity.
		settings.stepX = (float)NumberParser.parse(stepXField, settings.stepX, -Float.MAX_VALUE, Float.MAX_VALUE);
		settings.stepY = (float)NumberParser.parse(stepYField, settings.stepY, -Float.MAX_VALUE, Float.MAX_VALUE);
		settings.stepZ = (float)NumberParser.parse(stepZField, settings.stepZ, -Float.MAX_VALUE, Float.MAX_VALUE);
	}
}

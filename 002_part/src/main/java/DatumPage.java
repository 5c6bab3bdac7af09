/*
 * A settings page that lays out two number fields and a check box in a grid. refresh copies gridX,
 * gridY and inverted from the shared ImportSettings into the controls, and applyChanges parses
 * them back. refresh must therefore run before the page is shown, and applyChanges after the user
 * edits it.
 */
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * A page of the import wizard: the grid of the datum (its size in cells) and whether it is inverted;
 * it sets them in the ImportSettings of the import.
 */
public class DatumPage extends SettingsPage
{
	protected JTextField gridXField = new JTextField();
	protected JTextField gridYField = new JTextField();
	protected JCheckBox invertedCheck = new JCheckBox();

	public DatumPage(ImportSettings settings)
	{
		super(null, settings);
		try {
			GridPanel grid = addGrid(0, 0);
			grid.addRow2(0, new JLabel("gridX"), gridXField);
			grid.addRow2(1, new JLabel("gridY"), gridYField);
			grid.addRow2(2, new JLabel("inverted"), invertedCheck);
			addGap(10);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	public void refresh()
	{
		gridXField.setText(Integer.toString(settings.gridX));
		gridYField.setText(Integer.toString(settings.gridY));
		invertedCheck.setSelected(settings.inverted);
	}

	public void applyChanges()
	{
		// The current setting is passed along with the bounds 0 and Integer.MAX_VALUE, the range a
		// grid size may take.
		settings.gridX = NumberParser.parseInt(gridXField, settings.gridX, 0, Integer.MAX_VALUE);
		settings.gridY = NumberParser.parseInt(gridYField, settings.gridY, 0, Integer.MAX_VALUE);
		settings.inverted = invertedCheck.isSelected();
	}
}

/*
 * Edit page for five import settings: sample rate, record length, a use-limit flag, and the low
 * and high limits. refresh must run before the page is shown so that the controls hold the current
 * settings, and edits reach the settings only through applyChanges.
 */
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * A page of the import wizard for one kind of record: the sample rate and record length of the field
 * recording and the limits of its values; it sets them in the ImportSettings of the import (the pages of
 * each kind show and set the same values).
 */
public class FieldPage extends SettingsPage
{
	protected String kind;
	protected JTextField sampleRateField = new JTextField();
	protected JTextField recordLengthField = new JTextField();
	protected JCheckBox useLimitCheck = new JCheckBox();
	protected JTextField lowLimitField = new JTextField();
	protected JTextField highLimitField = new JTextField();

	public FieldPage(String kind, ImportSettings settings)
	{
		super(kind, settings);
		this.kind = kind;
		// A failure while laying out the rows is logged, so the page is still created even if some
		// rows are missing.
		try {
			GridPanel grid = addGrid(0, 0);
			grid.addRow2(0, new JLabel("sampleRate"), sampleRateField);
			grid.addRow2(1, new JLabel("recordLength"), recordLengthField);
			grid.addRow2(2, new JLabel("useLimit"), useLimitCheck);
			grid.addRow2(3, new JLabel("lowLimit"), lowLimitField);
			grid.addRow2(4, new JLabel("highLimit"), highLimitField);
			addGap(10);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	public void refresh()
	{
		sampleRateField.setText(Float.toString(settings.sampleRate));
		recordLengthField.setText(Float.toString(settings.recordLength));
		useLimitCheck.setSelected(settings.useLimit);
		lowLimitField.setText(Float.toString(settings.lowLimit));
		highLimitField.setText(Float.toString(settings.highLimit));
	}

	public void applyChanges()
	{
		// Each field is parsed with its current setting and a range: sample rate and record length
		// from 0 up, and both limits over the whole float range. The limits are stored whether or
		// not the check box is set.
		settings.sampleRate = (float)NumberParser.parse(sampleRateField, settings.sampleRate, 0, Float.MAX_VALUE);
		settings.recordLength = (float)NumberParser.parse(recordLengthField, settings.recordLength, 0, Float.MAX_VALUE);
		settings.useLimit = useLimitCheck.isSelected();
		settings.lowLimit = (float)NumberParser.parse(lowLimitField, settings.lowLimit, -Float.MAX_VALUE, Float.MAX_VALUE);
		settings.highLimit = (float)NumberParser.parse(highLimitField, settings.highLimit, -Float.MAX_VALUE, Float.MAX_VALUE);
	}
}

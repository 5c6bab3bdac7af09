/*
 * Builds a grid with the clipped box in row 0 and six labelled text fields in rows 1 to 6. refresh
 * copies the import settings into the widgets, and applyChanges copies them back. Both go through
 * values(), whose order matches the field labels, so index i always means the same setting.
 */
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * A page of the import wizard for one kind of record: whether its traces are clipped, their two
 * scales and four extra values; it sets them in the ImportSettings of the import (the pages of each kind
 * show and set the same values).
 */
public class TracePage extends SettingsPage
{
	protected String kind;
	protected JCheckBox clippedCheck = new JCheckBox();
	protected JTextField[] fields = new JTextField[6];

	public TracePage(String kind, ImportSettings settings)
	{
		super(kind, settings);
		this.kind = kind;
		try {
			GridPanel grid = addGrid(0, 0);
			grid.addRow2(0, new JLabel("clipped"), clippedCheck);
			// This order must match values() and the assignments in applyChanges.
			String[] names = { "scaleA", "scaleB", "extraA", "extraB", "extraC", "extraD" };
			for (int i = 0; i < fields.length; i++) {
				fields[i] = new JTextField();
				grid.addRow2(i + 1, new JLabel(names[i]), fields[i]);
			}
			addGap(10);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	protected float[] values()
	{
		// A new array is made on each call, so changing it does not touch settings; that is why
		// applyChanges assigns each value back.
		return new float[] { settings.scaleA, settings.scaleB, settings.extraA, settings.extraB, settings.extraC, settings.extraD };
	}

	public void refresh()
	{
		clippedCheck.setSelected(settings.clipped);
		float[] values = values();
		for (int i = 0; i < fields.length; i++)
			fields[i].setText(Float.toString(values[i]));
	}

	public void applyChanges()
	{
		settings.clipped = clippedCheck.isSelected();
		float[] values = values();
		for (int i = 0; i < fields.length; i++)
			values[i] = (float)NumberParser.parse(fields[i], values[i], -Float.MAX_VALUE, Float.MAX_VALUE);
		settings.scaleA = values[0];
		settings.scaleB = values[1];
		settings.extraA = values[2];
		settings.extraB = values[3];
		settings.extraC = values[4];
		settings.extraD = values[5];
	}
}

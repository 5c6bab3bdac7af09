/*
 * Holds the state of one field of a DataRecord: whether its values are valid, the panel settings
 * they were filled with, and two value arrays. The arrays are sized to the project's primary and
 * secondary tables. Each is created when first asked for and recreated whenever its table's row
 * count changes, so callers always get an array of the current size.
 */
import java.io.Serializable;

/**
 * The values of one field of a record: one value for each row of the project's primary table and of its
 * secondary table, whether they were filled, and the settings they were filled with.
 */
public class ChannelState implements Serializable
{
	protected DataRecord record;
	protected PanelState settings = new PanelState();
	protected boolean valid;
	/**
	 * Null until first requested through the getters below.
	 */
	protected double[] primaryValues;
	protected double[] secondaryValues;

	public ChannelState(DataRecord record)
	{
		this.record = record;
	}

	public DataRecord getRecord()
	{
		return record;
	}

	// the name of this channel's field
	public String getLabel()
	{
		// Finds the field whose channel is this object, by identity. Returns null when the record
		// holds no such channel. The search is linear in the number of fields.
		for (DataField field : record.getFields())
			if (record.getChannel(field) == this) return field.toString();
		return null;
	}

	public PanelState getSettings()
	{
		return settings;
	}

	public void setSettings(PanelState settings)
	{
		this.settings = settings;
	}

	public boolean isValid()
	{
		return valid;
	}

	public void setValid(boolean valid)
	{
		this.valid = valid;
	}

	// sized to the rows of the project's primary (secondary) table
	public double[] getPrimaryValues()
	{
		int rows = ProjectContext.getInstance().getPrimaryTable().getRowCount();
		// A resize drops all stored values because the new array is zeroed, so values last only
		// while the row count stays the same.
		if (primaryValues == null || primaryValues.length != rows) primaryValues = new double[rows];
		return primaryValues;
	}

	public double[] getSecondaryValues()
	{
		int rows = ProjectContext.getInstance().getSecondaryTable().getRowCount();
		if (secondaryValues == null || secondaryValues.length != rows) secondaryValues = new double[rows];
		return secondaryValues;
	}
}

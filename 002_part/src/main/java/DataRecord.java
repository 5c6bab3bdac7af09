/*
 * Holds one named record of a data set, with its kind, an enabled flag and a channel for each
 * field, each channel made the first time it is asked for; getName and getId both return the name.
 */
import java.io.Serializable;
import java.util.EnumMap;

/**
 * A record of a data set: its name, kind and whether it is enabled, with a channel of values for each field.
 */
public class DataRecord implements Serializable
{
	// a flow flag read by loops over records: nothing sets it, it stays 0
	public static int stopFlag;

	protected DataSet dataSet;
	public String name = "";
	public ColumnType2 type;
	public boolean enabled = true;
	/**
	 * Keyed by field, so a record has at most one channel per field.
	 */
	protected EnumMap<DataField, ChannelState> channels = new EnumMap<DataField, ChannelState>(DataField.class);

	public DataRecord(ColumnType2 type, DataSet dataSet)
	{
		this.type = type;
		this.dataSet = dataSet;
	}

	public String getName()
	{
		return name;
	}

	public String getId()
	{
		return name;
	}

	public DataField[] getFields()
	{
		return DataField.values();
	}

	/**
	 * The first request makes a ChannelState tied to this record and stores it, so later calls get
	 * back the same object.
	 */
	public ChannelState getChannel(DataField field)
	{
		ChannelState channel = channels.get(field);
		if (channel == null)
		{
			channel = new ChannelState(this);
			channels.put(field, channel);
		}
		return channel;
	}

	// a record needs a name
	public boolean isValid()
	{
		// A null, empty or all-space name such as "  " makes the record invalid.
		return name != null && name.trim().length() > 0;
	}
}

/*
 * The layout is a list of ColumnHeader entries, built by add or read from a tab-separated file by
 * load. configure adds the enabled columns to a schema in list order, and decode reads the same
 * enabled columns from a byte buffer in that same order, so value slot n matches the n-th schema
 * column. play only passes a range on to listeners.
 */
import java.util.ArrayList;

/**
 * The columns of a record layout, each described by a ColumnHeader.
 */
public class ColumnSet implements java.io.Serializable
{
	/**
	 * Order matters: both configure and decode walk this list.
	 */
	protected ArrayList<ColumnHeader> columns = new ArrayList<ColumnHeader>();

	public void add(String label, String name, ColumnType type, ColumnType storage, int index, Aggregation format, int width)
	{
		ColumnHeader column = new ColumnHeader();
		column.label = label;
		column.name = name;
		column.type = type;
		column.storage = storage;
		column.index = index;
		column.format = format;
		column.width = width;
		columns.add(column);
	}

	// the record layout of an import: DataImportPanel reads the records of its files through it
	public boolean enabled = true;
	/**
	 * Marked transient, so it is left out when the set is serialized.
	 */
	protected transient Notifier changeSupport = new Notifier();

	public Notifier getChangeSupport()
	{
		return changeSupport;
	}

	// shows the records start..end (at this sample interval) in the views of the format: its listeners are told the range
	public void play(int start, int end, float interval)
	{
		// Listeners get this set as the source and a float array {start, end, interval}.
		changeSupport.notifyListeners(this, new float[] { start, end, interval });
	}

	public void initialize()
	{
		columns.clear();
	}

	public boolean isDefined()
	{
		return columns.size() > 0;
	}

	/**
	 * Every enabled column needs a non-empty name, and the set needs at least one column; a
	 * disabled column without a name does not count.
	 */
	public boolean isComplete()
	{
		for (ColumnHeader column : columns)
			if (column.enabled && column.name.length() == 0) return false;
		return isDefined();
	}

	public void configure(Schema schema)
	{
		for (ColumnHeader column : columns)
			if (column.enabled) schema.addColumn("", column.name, column.type);
	}

	// reads a layout file: one column a line, its name, type, storage and byte index separated by tabs
	public void load(String path) throws Exception
	{
		columns.clear();
		java.io.BufferedReader in = new java.io.BufferedReader(new java.io.FileReader(path));
		try
		{
			for (String line = in.readLine(); line != null; line = in.readLine())
			{
				String[] f = line.split("\t");
				// Lines with fewer than four tab-separated fields are skipped; for example
				// "depth\tFloat\tShort\t8" becomes a Float column stored as Short at byte 8.
				if (f.length < 4) continue;
				// The first field is used as both label and name; an unknown type name makes
				// valueOf throw, and a non-numeric index makes parseInt throw, which ends the load
				// with the columns read so far.
				add(f[0], f[0], ColumnType.valueOf(f[1]), ColumnType.valueOf(f[2]), Integer.parseInt(f[3].trim()), Aggregation.None, 0);
			}
		}
		finally
		{
			in.close();
		}
	}

	// reads the enabled columns of the record at offset into values, by their byte index and storage
	public void decode(java.nio.ByteBuffer buffer, int offset, RecordValues values)
	{
		// n counts only enabled columns, so disabled ones leave no gap in values.
		int n = 0;
		for (ColumnHeader column : columns)
		{
			if (!column.enabled) continue;
			// Absolute gets at record offset plus column index, so the buffer's position never
			// moves and its own byte order applies.
			int at = offset + column.index;
			if (column.storage == ColumnType.Short) values.setInt(n, buffer.getShort(at));
			else if (column.storage == ColumnType.Float) values.setFloat(n, buffer.getFloat(at));
			else if (column.storage == ColumnType.Double) values.setDouble(n, buffer.getDouble(at));
			else values.setInt(n, buffer.getInt(at));
			n++;
		}
	}
}

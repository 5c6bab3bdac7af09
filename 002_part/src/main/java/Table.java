/*
 * Holds the rows in a list, with the Schema of their columns; addRow does not check records
 * against the schema. reindex looks up, for each element number, the index of each kind of element
 * column, and callers read those arrays afterwards, so it must run again whenever the columns
 * change. setup reorders the row list in place.
 */
import java.util.ArrayList;

/**
 * A table of Records whose columns are described by a Schema.
 */
public class Table
{
	protected Schema schema = new Schema();
	protected ArrayList<Record> rows = new ArrayList<Record>();
	protected Extent extent = new Extent();

	/** Set by LayoutOptimizer: the point found and its angle and distance from the start point. */
	public boolean layoutOptimized;
	public double optimumAngle;
	public double optimumDistance;
	public double optimumX;
	public double optimumY;

	/** The columns of each element's values (by element number, 0 to ELEMENTS), found by name by reindex: -1 where missing. */
	public static final int ELEMENTS = 20;
	/**
	 * All nine arrays stay null until reindex first runs.
	 */
	public int[] upperColumns;
	public int[] lowerColumns;
	public int[] baseColumns;
	public int[] stickinessColumns;
	public int[] depthColumns;
	public int[] phaseXColumns;
	public int[] amplitudeXColumns;
	public int[] phaseYColumns;
	public int[] amplitudeYColumns;

	public void reindex()
	{
		// Each array has ELEMENTS + 1 entries, one for each element number from 0 to 20. New
		// arrays are made on each call, so an array taken earlier keeps the old indices.
		upperColumns = new int[ELEMENTS + 1];
		lowerColumns = new int[ELEMENTS + 1];
		baseColumns = new int[ELEMENTS + 1];
		stickinessColumns = new int[ELEMENTS + 1];
		depthColumns = new int[ELEMENTS + 1];
		phaseXColumns = new int[ELEMENTS + 1];
		amplitudeXColumns = new int[ELEMENTS + 1];
		phaseYColumns = new int[ELEMENTS + 1];
		amplitudeYColumns = new int[ELEMENTS + 1];
		for (int e = 0; e <= ELEMENTS; e++)
		{
			// indexOf gives -1 for a missing name and the first position for a name used twice.
			upperColumns[e] = schema.names.indexOf(Labels.upperColumn(e));
			lowerColumns[e] = schema.names.indexOf(Labels.lowerColumn(e));
			baseColumns[e] = schema.names.indexOf(Labels.baseColumn(e));
			stickinessColumns[e] = schema.names.indexOf(Labels.stickinessColumn(e));
			depthColumns[e] = schema.names.indexOf(Labels.depthColumn(e));
			phaseXColumns[e] = schema.names.indexOf(Labels.phaseXColumn(e));
			amplitudeXColumns[e] = schema.names.indexOf(Labels.amplitudeXColumn(e));
			phaseYColumns[e] = schema.names.indexOf(Labels.phaseYColumn(e));
			amplitudeYColumns[e] = schema.names.indexOf(Labels.amplitudeYColumn(e));
		}
	}

	/** The rectangle covered by the table's points. */
	public Extent getExtent()
	{
		return extent;
	}

	/** Whether the table's views follow each change (set off while a job fills it). */
	public boolean autoRefresh = true;

	public void setAutoRefresh(boolean value)
	{
		autoRefresh = value;
	}

	public Schema getSchema()
	{
		return schema;
	}

	/** The drawing styles of the table's columns. */
	protected Symbology styles = new Symbology();

	public Symbology getStyles()
	{
		return styles;
	}

	public Record addRow()
	{
		Record row = new Record();
		rows.add(row);
		return row;
	}

	public Record getRow(int index)
	{
		return rows.get(index);
	}

	public int getRowCount()
	{
		return rows.size();
	}

	/** Sorts the rows by column (group1, name1), then by (group2, name2): ascending for order 0, else descending. */
	public void setup(int order, String group1, String name1, String group2, String name2)
	{
		final int first = schema.getColumnIndex(group1, name1);
		final int second = schema.getColumnIndex(group2, name2);
		// The sign flips the whole comparison, so descending order reverses both keys. Rows (1,
		// 5), (1, 3), (0, 9) sort to (0, 9), (1, 3), (1, 5) for order 0 and to the reverse
		// otherwise. Collections.sort is stable, so rows that compare equal keep their order.
		final int sign = order == 0 ? 1 : -1;
		java.util.Collections.sort(rows, new java.util.Comparator<Record>() {
			public int compare(Record a, Record b)
			{
				int c = Double.compare(a.getValues().getDouble(first), b.getValues().getDouble(first));
				if (c == 0) c = Double.compare(a.getValues().getDouble(second), b.getValues().getDouble(second));
				return sign * c;
			}
		});
	}

	/** Removes all rows, and the columns too when columns is true. */
	public void clear(boolean columns)
	{
		rows.clear();
		// A new Schema object replaces the old one, so a Schema taken earlier from getSchema no
		// longer describes the table. The column arrays also keep their old indices until reindex
		// runs.
		if (columns) schema = new Schema();
	}
}

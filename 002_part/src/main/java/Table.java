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

	/** The rectangle covered by the table's points. */
	public Extent getExtent()
	{
		return extent;
	}

	public Schema getSchema()
	{
		return schema;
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
		if (columns) schema = new Schema();
	}
}

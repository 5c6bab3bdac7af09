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

	/** Removes all rows, and the columns too when columns is true. */
	public void clear(boolean columns)
	{
		rows.clear();
		if (columns) schema = new Schema();
	}
}

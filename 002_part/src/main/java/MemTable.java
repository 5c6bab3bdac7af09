/*
 * Stores a table in memory as a list of rows, each a list of cell objects, beside parallel lists
 * of column names, types and per-column defaults that must always stay the same length. Setters go
 * through put, which converts the value to its column's type with convert; getters read the stored
 * object back through number or toString, so any cell can be read as any type. Adding or removing
 * a column updates all four lists and every row together, and new rows start as a copy of the
 * defaults. Changes to rows or columns set the modified flag; reset empties everything but leaves
 * it false.
 */
import java.util.ArrayList;

/**
 * A DataTable held in memory: typed columns, rows of cells.
 */
public class MemTable extends DataTable
{
	protected String name = "";
	protected ArrayList<String> columnNames = new ArrayList<String>();
	protected ArrayList<ColumnType> columnTypes = new ArrayList<ColumnType>();
	protected ArrayList<Object> defaults = new ArrayList<Object>();
	/**
	 * Each row holds one object per column, in column order; a cell is null unless it was set or
	 * its column had a default when the row was made.
	 */
	protected ArrayList<ArrayList<Object>> rows = new ArrayList<ArrayList<Object>>();

	@Override
	public Schema getSchema()
	{
		Schema schema = new Schema();
		for (int c = 0; c < columnNames.size(); c++)
		{
			// Every column is added under the table's own name.
			schema.addColumn(name, columnNames.get(c), columnTypes.get(c));
		}
		return schema;
	}

	@Override
	public void open(String fileName)
	{
		load(fileName);
	}

	@Override
	public void setModified(boolean value)
	{
		this.modified = value;
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public void setName(String name)
	{
		this.name = name;
	}

	@Override
	public void clear()
	{
		rows.clear();
		// Columns go too, so the table is left with no schema, not just no rows.
		columnNames.clear();
		columnTypes.clear();
		defaults.clear();
		modified = true;
	}

	@Override
	public void reset()
	{
		clear();
		// Runs after clear, which has just set modified to true, so the table ends empty yet
		// unmodified.
		modified = false;
	}

	@Override
	public void clearRows()
	{
		rows.clear();
		modified = true;
	}

	@Override
	public int rowOf(int index)
	{
		// Rows are kept in display order, so an index maps to itself.
		return index;
	}

	@Override
	public void swapRows(int row1, int row2)
	{
		ArrayList<Object> r = rows.get(row1);
		rows.set(row1, rows.get(row2));
		rows.set(row2, r);
		modified = true;
	}

	// the cell value converted to the type of its column
	protected Object convert(Object value, ColumnType type)
	{
		// A null stays null whatever the type, so empty cells stay empty.
		if (value == null) return null;
		if (type == ColumnType.Text) return value.toString();
		if (type == ColumnType.Bool)
		{
			if (value instanceof Boolean) return value;
			// Any non-zero number is true: 2.5 becomes true, 0 becomes false.
			if (value instanceof Number) return ((Number) value).doubleValue() != 0;
			// Text is true only when it reads true, ignoring case, after trimming; anything else,
			// such as yes or 1, is false.
			return Boolean.parseBoolean(value.toString().trim());
		}
		double d;
		if (value instanceof Number) d = ((Number) value).doubleValue();
		else if (value instanceof Boolean) d = ((Boolean) value) ? 1 : 0;
		else d = Double.parseDouble(value.toString().trim());
		// Casts truncate toward zero: 3.9 stored in an Int column becomes 3 and -3.9 becomes -3;
		// doubles beyond the int range clamp to its limits. Short columns hold an int as well.
		if (type == ColumnType.Int || type == ColumnType.Short) return (int) d;
		if (type == ColumnType.Float || type == ColumnType.FloatIBM) return (float) d;
		// Any other type, Double among them, keeps the full double.
		return d;
	}

	protected void put(int row, int col, Object value)
	{
		rows.get(row).set(col, convert(value, columnTypes.get(col)));
		modified = true;
	}

	protected double number(int row, int col)
	{
		Object v = rows.get(row).get(col);
		// An empty cell reads as 0; a text cell that is not a number throws NumberFormatException.
		if (v == null) return 0;
		if (v instanceof Number) return ((Number) v).doubleValue();
		if (v instanceof Boolean) return ((Boolean) v) ? 1 : 0;
		return Double.parseDouble(v.toString().trim());
	}

	@Override
	public void setBoolean(int row, int col, boolean value)
	{
		put(row, col, value);
	}

	@Override
	public boolean getBoolean(int row, int col)
	{
		Object v = rows.get(row).get(col);
		// Text cells are read as words, so "true" gives true where number would throw; other cells
		// are true when non-zero.
		if (v instanceof String) return Boolean.parseBoolean(((String) v).trim());
		return number(row, col) != 0;
	}

	@Override
	public void setInt(int row, int col, int value)
	{
		put(row, col, value);
	}

	@Override
	public int getInt(int row, int col)
	{
		// The double is truncated, so 2.7 reads as 2.
		return (int) number(row, col);
	}

	@Override
	public void setFloat(int row, int col, float value)
	{
		put(row, col, value);
	}

	@Override
	public float getFloat(int row, int col)
	{
		return (float) number(row, col);
	}

	@Override
	public void setDouble(int row, int col, double value)
	{
		put(row, col, value);
	}

	@Override
	public double getDouble(int row, int col)
	{
		return number(row, col);
	}

	@Override
	public void setText(int row, int col, String value)
	{
		put(row, col, value);
	}

	@Override
	public String getText(int row, int col)
	{
		Object v = rows.get(row).get(col);
		// Empty cells read as an empty string, never null.
		if (v == null) return "";
		return v.toString();
	}

	@Override
	public String formatCell(int rowIndex, int columnIndex, int numDecimals)
	{
		ColumnType type = columnTypes.get(columnIndex);
		if (type == ColumnType.Float || type == ColumnType.FloatIBM || type == ColumnType.Double)
		{
			// The double's exact binary value is rounded half up to numDecimals: 1.5 with 0
			// decimals gives 2, and an empty cell with 2 decimals gives 0.00.
			return new java.math.BigDecimal(getDouble(rowIndex, columnIndex)).setScale(numDecimals, java.math.RoundingMode.HALF_UP).toPlainString();
		}
		// Other types show their stored value as text and ignore numDecimals.
		return getText(rowIndex, columnIndex);
	}

	@Override
	public void renameColumn(String oldName, String newName)
	{
		int c = indexOfColumn(oldName);
		// An unknown old name leaves the table as it is.
		if (c >= 0) columnNames.set(c, newName);
	}

	@Override
	public int getColumnCount()
	{
		return columnNames.size();
	}

	@Override
	public boolean hasColumn(String name)
	{
		return indexOfColumn(name) >= 0;
	}

	/** Adds the column, or returns the index of the column of that name where there is one. */
	@Override
	public int addColumn(String name, ColumnType type)
	{
		int c = indexOfColumn(name);
		// The type passed is then ignored, so the existing column keeps its own type.
		if (c >= 0) return c;
		columnNames.add(name);
		columnTypes.add(type);
		defaults.add(null);
		// Each existing row gets an empty cell so rows stay as long as the column lists.
		for (ArrayList<Object> row : rows) row.add(null);
		modified = true;
		return columnNames.size() - 1;
	}

	@Override
	public ArrayList<String> getColumnNames()
	{
		// A copy, so callers cannot change the table's columns through it.
		return new ArrayList<String>(columnNames);
	}

	@Override
	public String getColumnName(int index)
	{
		return columnNames.get(index);
	}

	@Override
	public ColumnType getColumnType(int index)
	{
		return columnTypes.get(index);
	}

	@Override
	public int indexOfColumn(String name)
	{
		return columnNames.indexOf(name);
	}

	@Override
	public void setDefault(int index, double value)
	{
		// Stored converted, so an Int column's default of 2.9 is kept as 2; it affects only rows
		// inserted afterwards.
		defaults.set(index, convert(value, columnTypes.get(index)));
	}

	@Override
	public void removeRow(int index)
	{
		rows.remove(index);
		modified = true;
	}

	@Override
	public int getRowCount()
	{
		return rows.size();
	}

	@Override
	public void removeColumn(int index)
	{
		columnNames.remove(index);
		columnTypes.remove(index);
		defaults.remove(index);
		// The cell at the same position goes from every row, keeping cells aligned with columns.
		for (ArrayList<Object> row : rows) row.remove(index);
		modified = true;
	}

	@Override
	public void insertRow(int index)
	{
		// Each new row is a fresh copy of defaults, so rows never share a list; index may equal
		// the row count to append.
		rows.add(index, new ArrayList<Object>(defaults));
		modified = true;
	}

	@Override
	public int addRow()
	{
		insertRow(rows.size());
		// insertRow appended at the end, so the new row is the last one.
		return rows.size() - 1;
	}
}

/*
 * Each column is a RandomAccessFile named after the store plus the column's position, for example
 * name0 and name1, and a value sits at byte row times valueSize. The first column file opened sets
 * rowCount, and every later column file is cut or grown to match it. Only append adds rows; put,
 * setValue and the setters overwrite rows that already exist. commit syncs all files to disk, and
 * close closes them and empties the file list, so reads and writes after close fail.
 */
import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.logging.Logger;

/**
 * A table kept in files, one file of numeric values for each column, in a folder.
 * Each value takes valueSize bytes: 8 (a double) or 4 (a float).
 */
public class ColumnMap
{
	protected File folder;
	protected String name;
	protected int valueSize;
	protected int rowCount = 0;
	protected ArrayList<String> columnNames = new ArrayList<String>();
	protected ArrayList<ColumnType> columnTypes = new ArrayList<ColumnType>();
	/**
	 * Kept in step with columnNames and columnTypes: index c of each list describes the same
	 * column.
	 */
	protected ArrayList<RandomAccessFile> files = new ArrayList<RandomAccessFile>();

	/** Opens the store name in folder with the columns of the table (rows already stored are kept). */
	public ColumnMap(String folder, String name, DataTable columns, int valueSize) throws Exception
	{
		this.folder = new File(folder);
		this.folder.mkdirs();
		this.name = name;
		this.valueSize = valueSize;
		for (int c = 0; c < columns.getColumnCount(); c++)
		{
			addColumn(columns.getColumnName(c), columns.getColumnType(c));
		}
	}

	public int addColumn(String columnName, ColumnType type) throws Exception
	{
		RandomAccessFile file = new RandomAccessFile(new File(folder, name + files.size()), "rw");
		// Only the first file decides the row count, by whole division; an 80-byte file with
		// valueSize 8 gives 10 rows, and a trailing partial value is dropped.
		if (files.isEmpty()) rowCount = (int) (file.length() / valueSize);
		// A column added later gets a file exactly rowCount values long, so all column files keep
		// the same length.
		file.setLength((long) rowCount * valueSize);
		columnNames.add(columnName);
		columnTypes.add(type);
		files.add(file);
		return files.size() - 1;
	}

	public int getColumnCount()
	{
		return columnNames.size();
	}

	public String getColumnName(int column)
	{
		return columnNames.get(column);
	}

	public ArrayList<String> getColumnNames()
	{
		return new ArrayList<String>(columnNames);
	}

	public int indexOf(String columnName)
	{
		return columnNames.indexOf(columnName);
	}

	public ColumnType typeOf(int column)
	{
		return columnTypes.get(column);
	}

	public int getRowCount()
	{
		return rowCount;
	}

	protected void put(int row, int column, double value) throws Exception
	{
		RandomAccessFile file = files.get(column);
		// The long cast keeps the offset from overflowing; row 300,000,000 times 8 bytes is past
		// the int range.
		file.seek((long) row * valueSize);
		if (valueSize == 4) file.writeFloat((float) value);
		else file.writeDouble(value);
	}

	public double getDouble(int row, int column) throws Exception
	{
		RandomAccessFile file = files.get(column);
		file.seek((long) row * valueSize);
		// A 4-byte store reads back a float widened to double, so it keeps only float precision.
		if (valueSize == 4) return file.readFloat();
		return file.readDouble();
	}

	public float getFloat(int row, int column) throws Exception
	{
		return (float) getDouble(row, column);
	}

	public void setFloat(int row, int column, float value) throws Exception
	{
		put(row, column, value);
	}

	public int getInt(int row, int column) throws Exception
	{
		// The cast drops the fraction, so a stored 2.9 reads as 2.
		return (int) getDouble(row, column);
	}

	public void setInt(int row, int column, int value) throws Exception
	{
		put(row, column, value);
	}

	/** Sets every row of the column to the value. */
	public void setValue(int column, float value) throws Exception
	{
		for (int r = 0; r < rowCount; r++) put(r, column, value);
	}

	/** Adds count rows to the table, the i-th being row rows.get(i) of this store; its columns are added to the table's schema under the store's name. */
	public void copyRows(Table table, Index rows, int count) throws Exception
	{
		int[] columns = new int[columnNames.size()];
		// The table's schema adds each column under this store's name, and the returned index is
		// where that column goes in the new records.
		for (int c = 0; c < columns.length; c++) columns[c] = table.getSchema().addColumn(name, columnNames.get(c), columnTypes.get(c));
		for (int i = 0; i < count; i++)
		{
			Record record = table.addRow();
			// The record's id is the row number in this store, not its position in the table.
			record.id = rows.get(i);
			for (int c = 0; c < columns.length; c++) record.getValues().setDouble(columns[c], getDouble(rows.get(i), c));
		}
	}

	/** Whether a column is of this type. */
	public boolean hasType(ColumnType type)
	{
		return columnTypes.contains(type);
	}

	/** The value as text: a whole number for Int and Short columns. */
	public String getValue(int row, int column) throws Exception
	{
		double v = getDouble(row, column);
		ColumnType type = columnTypes.get(column);
		// An Int column holding 3.0 returns "3"; a Float column, or any column of a 4-byte store,
		// returns float text such as "3.0".
		if (type == ColumnType.Int || type == ColumnType.Short) return Integer.toString((int) v);
		if (type == ColumnType.Float || valueSize == 4) return Float.toString((float) v);
		return Double.toString(v);
	}

	/** Adds the rows of the table after the stored rows; its columns are matched by name. */
	public void append(DataTable table) throws Exception
	{
		int[] source = new int[columnNames.size()];
		// A column missing from the table gets index -1, and each row then stores 0 in it.
		for (int c = 0; c < source.length; c++) source[c] = table.indexOfColumn(columnNames.get(c));
		for (int r = 0; r < table.getRowCount(); r++)
		{
			for (int c = 0; c < source.length; c++)
			{
				// Writing at rowCount seeks past the end of each file, which makes the files
				// longer; rowCount goes up only after every column of the row is written.
				put(rowCount, c, source[c] < 0 ? 0 : table.getDouble(r, source[c]));
			}
			rowCount++;
		}
	}

	public void commit() throws Exception
	{
		// Forces every column file's data out to the storage device.
		for (RandomAccessFile file : files) file.getFD().sync();
	}

	public void close(Logger logger) throws Exception
	{
		for (RandomAccessFile file : files) file.close();
		files.clear();
	}
}

/*
 * Abstract base for typed cell columns. Subclasses store the values by row index and convert
 * between types through the typed get and set pairs. The base keeps only the column name and a
 * modified flag, which the two marking methods set.
 */
import java.io.RandomAccessFile;

/**
 * A named column of typed cells, indexed by row, that can be saved to and loaded from a file.
 */
public abstract class CellSetter
{
	protected String name;

	/**
	 * Starts false, and nothing in this class clears it, so once a change marks it, it stays set
	 * until other code resets it.
	 */
	protected boolean modified = false;

	protected void modified()
	{
		this.modified = true;
	}

	/**
	 * The index is ignored: a change to any single cell marks the whole column as modified, the
	 * same as modified().
	 */
	protected void modifiedAt(int index)
	{
		this.modified = true;
	}

	public abstract String getTypeName();

	public abstract void reserve(int capacity);

	public abstract void save(RandomAccessFile file) throws Exception;

	public abstract void load(RandomAccessFile file) throws Exception;

	public abstract CellSetter copy();

	public abstract ColumnType getType();

	public abstract void removeAt(int index);

	public abstract void set(int index, boolean value) throws Exception;

	public abstract boolean get(int index) throws Exception;

	public abstract void set(int index, int value) throws Exception;

	public abstract int getInt(int index) throws Exception;

	public abstract void set(int index, float value) throws Exception;

	public abstract float getFloat(int index) throws Exception;

	public abstract void setDouble(int index, double value) throws Exception;

	public abstract double getDouble(int index) throws Exception;

	public abstract void setString(int index, String value) throws Exception;

	public abstract String getStringAt(int index, int row) throws Exception;

	public abstract String getString(int index) throws Exception;
}

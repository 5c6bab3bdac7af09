/*
 * Keeps a row's values as objects in a list indexed by column. The typed getters convert on read:
 * numbers and booleans become doubles, and anything else is parsed from its text. A missing column
 * reads as 0, false or an empty string.
 */
import java.util.ArrayList;

/**
 * The attribute values of one Record, by column index.
 */
public class RecordValues
{
	protected ArrayList<Object> values = new ArrayList<Object>();

	protected void put(int column, Object value)
	{
		while (values.size() <= column) values.add(null);
		// The loop pads with nulls first: writing column 3 to an empty list adds four nulls, then
		// replaces the last one.
		values.set(column, value);
	}

	protected Object value(int column)
	{
		if (column < 0 || column >= values.size()) return null;
		return values.get(column);
	}

	protected double number(int column)
	{
		Object v = value(column);
		if (v == null) return 0;
		if (v instanceof Number) return ((Number) v).doubleValue();
		if (v instanceof Boolean) return ((Boolean) v) ? 1 : 0;
		// Non-numeric text throws NumberFormatException.
		return Double.parseDouble(v.toString());
	}

	public void setInt(int column, int value)
	{
		put(column, value);
	}

	public void setFloat(int column, float value)
	{
		put(column, value);
	}

	public void setDouble(int column, double value)
	{
		put(column, value);
	}

	public void setBoolean(int column, boolean value)
	{
		put(column, value);
	}

	public void setString(int column, String value)
	{
		put(column, value);
	}

	public int getInt(int column)
	{
		// The cast truncates toward zero, so a stored 2.9 reads as 2.
		return (int) number(column);
	}

	public float getFloat(int column)
	{
		return (float) number(column);
	}

	public double getDouble(int column)
	{
		return number(column);
	}

	public boolean getBoolean(int column)
	{
		return number(column) != 0;
	}

	public String getString(int column)
	{
		Object v = value(column);
		if (v == null) return "";
		return v.toString();
	}
}

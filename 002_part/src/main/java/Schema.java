/*
 * Keeps a table's columns as three parallel lists, where the same index in groups, names and types
 * describes one column, identified by the pair (group, name). Lookups scan linearly.
 */
import java.util.ArrayList;

/**
 * The columns of a Table: each has a group (the table it came from), a name and a type.
 */
public class Schema
{
	protected ArrayList<String> groups = new ArrayList<String>();
	protected ArrayList<String> names = new ArrayList<String>();
	protected ArrayList<ColumnType> types = new ArrayList<ColumnType>();

	/** Adds the column, or returns the index of the column of that group and name where there is one. */
	public int addColumn(String group, String name, ColumnType type)
	{
		// An existing pair returns its old index and keeps its old type, even when the given type
		// differs.
		int n = getColumnIndex(group, name);
		if (n >= 0) return n;
		groups.add(group);
		names.add(name);
		types.add(type);
		return names.size() - 1;
	}

	public int getColumnIndex(String group, String name)
	{
		for (int n = 0; n < names.size(); n++)
		{
			if (groups.get(n).equals(group) && names.get(n).equals(name)) return n;
		}
		// -1 marks an unknown pair; getColumnType turns it into null.
		return -1;
	}

	public boolean hasColumn(String group, String name)
	{
		return getColumnIndex(group, name) >= 0;
	}

	public ColumnType getColumnType(String group, String name)
	{
		int n = getColumnIndex(group, name);
		if (n < 0) return null;
		return types.get(n);
	}

	public int getColumnCount()
	{
		return names.size();
	}
}

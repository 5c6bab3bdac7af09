/*
 * Splits a Table's rows into groups that share the string value of one column, and turns each
 * group into a labelled ListEntry with its own Table. setSource must be called before groupBy.
 * Groups appear in the order their value first occurs, and each group's table holds the same row
 * objects as the source.
 */
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A titled list of entries; built from a table by grouping its rows on a column's value.
 */
public class EntryList
{
	public String title;
	public ArrayList<ListEntry> items = new ArrayList<ListEntry>();

	public int getCount()
	{
		return items.size();
	}
	protected Table source;

	public String getLabel(int index)
	{
		return items.get(index).label;
	}

	public void setSource(Table source)
	{
		this.source = source;
	}

	public void groupBy(String group, String name)
	{
		// Clearing first makes a repeated call regroup the rows instead of appending to the old
		// groups.
		items.clear();
		int column = source.getSchema().getColumnIndex(group, name);
		HashMap<String, ListEntry> entries = new HashMap<String, ListEntry>();
		for (int r = 0; r < source.getRowCount(); r++)
		{
			Record row = source.getRow(r);
			String key = row.getValues().getString(column);
			// The map finds an existing group, while items keeps first-seen order, which a
			// HashMap's iteration does not. Rows with a null value also form a group, since
			// HashMap accepts a null key.
			ListEntry entry = entries.get(key);
			if (entry == null)
			{
				entry = new ListEntry();
				entry.label = key;
				entry.table = new Table();
				// Every group shares the source's schema object.
				entry.table.schema = source.getSchema();
				entries.put(key, entry);
				items.add(entry);
			}
			entry.table.rows.add(row);
		}
	}
}

import java.util.HashMap;

/**
 * Finds the row of a table that holds a given id.
 */
public class Index
{
	protected HashMap<Integer, Integer> rows = new HashMap<Integer, Integer>();

	public void put(int id, int row)
	{
		// A repeated id replaces the earlier row.
		rows.put(id, row);
	}

	public boolean contains(int id)
	{
		return rows.containsKey(id);
	}

	public int get(int id)
	{
		Integer row = rows.get(id);
		// An unknown id yields -1 rather than throwing.
		if (row == null) return -1;
		return row;
	}
}

/*
 * Keeps, for each table, the names of the columns reported as added, in the order they were
 * reported, creating a table's list with its first name.
 */
import java.util.ArrayList;
import java.util.HashMap;

/** The columns the tasks added to the project's tables, by table. */
public class ColumnTracker {
	protected HashMap<DataTable, ArrayList<String>> added = new HashMap<DataTable, ArrayList<String>>();

	public void columnAdded(DataTable table, String name) {
		if (!added.containsKey(table))
			added.put(table, new ArrayList<String>());
		added.get(table).add(name);
	}
}

/** The links of the project (one row per source-receiver pair) and their table. */
public class LinkData {
	/**
	 * Starts as a new MemTable; getTable hands out this same instance every time.
	 */
	protected DataTable table = new MemTable();

	public DataTable getTable() {
		return table;
	}
}

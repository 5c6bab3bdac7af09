// The open project: its pick table.
public class Project {

	protected ColumnMap pickTable;

	public ColumnMap getPickTable() {
		return pickTable;
	}

	// the project's entries
	protected EntryList entries = new EntryList();

	public EntryList getEntries() {
		return entries;
	}
}

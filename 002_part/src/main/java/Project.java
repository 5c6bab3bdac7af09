// The open project: its pick table.
public class Project {

	protected ColumnMap pickTable;

	public ColumnMap getPickTable() {
		return pickTable;
	}
}

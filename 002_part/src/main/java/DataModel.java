/** The data set of the current project: its columns of values, kept in files. */
public class DataModel {
	/**
	 * getColumnMap returns this as it is, null while it has not been assigned.
	 */
	protected ColumnMap columnMap;

	public ColumnMap getColumnMap() {
		return columnMap;
	}
}

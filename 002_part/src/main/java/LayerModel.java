/** The records of the current model: one per source or receiver id, with its layer values. */
public class LayerModel {
	/**
	 * One static table shared by all callers; recordCount, columns and getRecord all read it, with
	 * indexes from 0 to recordCount() - 1.
	 */
	protected static Table records = new Table();

	public static int recordCount() {
		return records.getRowCount();
	}

	public static Schema columns() {
		return records.getSchema();
	}

	public static Record getRecord(int index) {
		return records.getRow(index);
	}
}

/*
 * Wraps a DataTable whose first column is the shared x axis and whose later columns are traces. It
 * hands out per-trace (x, y) tables, trace names and counts, a status and chart layers built on
 * that table.
 */
import java.util.ArrayList;

// A profile: the columns of a table, each a curve over the table's first column.
// A curve is an (x, y) table: column 0 = x, column 1 = y.
public class ProfileSet {

	protected DataTable table;

	public ProfileSet(DataTable table) {
		this.table = table;
	}

	public String getName() throws Exception {
		return table.getName();
	}

	public Table getCurve(String trace) throws Exception {
		if (!table.hasColumn(trace)) {
			return null;
		}
		int column = table.indexOfColumn(trace);
		// For trace column 2 and a row (10, 5, 7), the curve gets the row (10, 7); an unknown
		// column name gives null.
		Table curve = new Table();
		for (int row = 0; row < table.getRowCount(); row++) {
			RecordValues values = curve.addRow().getValues();
			values.setDouble(0, table.getDouble(row, 0));
			values.setDouble(1, table.getDouble(row, column));
		}
		return curve;
	}

	public ArrayList<String> getTraceNames() throws Exception {
		return table.getColumnNames();
	}

	// the traces are the columns after the first (LwrsWidget)
	public int getTraceCount() {
		// An empty table gives 0, not -1.
		return Math.max(0, table.getColumnCount() - 1);
	}

	public ProfileStatus getStatus() {
		return new ProfileStatus(getTraceCount() > 0 && table.getRowCount() > 0);
	}

	// the traces with their picked samples, drawn as points (layers) or as lines (traces)
	public ProfileCurves getLayers() throws Exception {
		return new ProfileCurves(table, false);
	}

	public ProfileCurves getTraces() throws Exception {
		return new ProfileCurves(table, true);
	}
}

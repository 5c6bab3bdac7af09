/** The grids of the current project; the active one is kept as a ColumnMap of per-cell values. */
public class GridSet {
	/**
	 * null until something assigns it, so callers of getActive must handle null.
	 */
	protected ColumnMap active;

	public ColumnMap getActive() {
		return active;
	}
}

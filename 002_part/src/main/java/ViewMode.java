// How CurvePlotPanel shows its two curves: one at a time or side by side.
public enum ViewMode {
	/**
	 * Toggle is declared first, so its ordinal is 0 and SideBySide's is 1.
	 */
	Toggle, SideBySide
}

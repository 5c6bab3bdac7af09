/** One text slot of a ProgressTracker: its text and whether it changed since it was last taken. */
public class LineEntry {
	public boolean flagged;
	public String text = "";

	/**
	 * The tracker is not kept; a new entry starts unflagged with empty text.
	 */
	public LineEntry(ProgressTracker tracker) {
	}
}

/**
 * A layer of a profile: the trace (column) it is picked on and its count of picked samples.
 */
public class DataPoint {
	public int trace;
	/**
	 * Read through getPickCount; it is protected, so only subclass or package code can change it.
	 */
	protected int picks;

	public int getPickCount() {
		return picks;
	}
}

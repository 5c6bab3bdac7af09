// Kind of header a plot view reads its keys from.
public enum HeaderType {
	/**
	 * The only constant, so values() has length one.
	 */
	TraceHeader
}

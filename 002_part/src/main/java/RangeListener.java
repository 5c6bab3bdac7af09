// Listener told when a range panel has changed its range.
public interface RangeListener {

	/**
	 * Receives the panel or other object whose range changed.
	 */
	public void valueChanged(Object sender);
}

/**
 * A settings page: shows the current settings, checks and applies the input, or drops it.
 */
public interface Refreshable
{
	Notifier getNotifier();

	/**
	 * Returns whether the page's current input may be applied.
	 */
	boolean isInputValid();

	void refresh();

	void applyChanges();

	void reset();
}

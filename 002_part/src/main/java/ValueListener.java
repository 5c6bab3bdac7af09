/**
 * Told when a value it listens to changes.
 */
public interface ValueListener
{
	/**
	 * Unlike UpdateListener, the call carries the new value as well as its sender.
	 */
	void onChanged(Object sender, Object value);
}

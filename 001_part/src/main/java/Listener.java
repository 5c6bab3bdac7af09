/**
 * Told of an event by a ListenerList; sender is the object that dispatched it.
 */
public interface Listener
{
	/**
	 * The sender may be any object, so listeners must not assume its type.
	 */
	void onEvent(Object sender);
}

/**
 * Receives the project events posted on the EventBus.
 */
public interface ProjectListener
{
	/**
	 * Called with the event's type, the posting object and its payload.
	 */
	void onEvent(EventType type, Object sender, Object value);
}

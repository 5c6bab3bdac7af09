/**
 * Told that a widget has changed; source is the widget, event what changed (may be null).
 */
public interface ChangeListener
{
	/**
	 * The event type is not fixed, so listeners must check it before casting.
	 */
	void onChange(Object source, Object event);
}

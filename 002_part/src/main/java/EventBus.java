/*
 * A process-wide publisher in which one shared instance keeps the listener list. post delivers
 * each event to every listener in registration order. Registration and post's copy of the list
 * both lock the instance, so a listener added during delivery only receives later events.
 * primaryKey and secondaryKey are static fields that start at -1 and are overwritten by
 * notifyPrimary and notifySecondary.
 */
import java.util.ArrayList;

/**
 * Delivers project events to the registered listeners.
 */
public class EventBus
{
	private static final EventBus instance = new EventBus();
	public static int primaryKey = -1;
	public static int secondaryKey = -1;
	private final ArrayList<ProjectListener> listeners = new ArrayList<ProjectListener>();

	public static EventBus getInstance()
	{
		return instance;
	}

	public synchronized void addListener(ProjectListener listener)
	{
		// Null and already registered listeners are ignored, so each listener receives an event
		// only once.
		if (listener != null && !listeners.contains(listener)) listeners.add(listener);
	}

	public static void post(EventType type, Object sender, Object value)
	{
		ArrayList<ProjectListener> copy;
		synchronized (instance)
		{
			copy = new ArrayList<ProjectListener>(instance.listeners);
		}
		for (ProjectListener listener : copy)
		{
			// A failing listener is logged, and the remaining listeners still receive the event.
			try { listener.onEvent(type, sender, value); } catch (Exception e) { ErrorLogger.log(e); }
		}
	}

	public static void notifyPrimary(Object sender, int key)
	{
		primaryKey = key;
	}

	public static void notifySecondary(Object sender, int key)
	{
		secondaryKey = key;
	}
}

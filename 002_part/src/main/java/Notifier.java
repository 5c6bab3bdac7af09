/*
 * Keeps distinct non-null listeners and passes each one the sender and value.
 */
import java.util.ArrayList;

/**
 * Keeps value listeners and tells them of a change.
 */
public class Notifier
{
	protected ArrayList<ValueListener> listeners = new ArrayList<ValueListener>();

	public void addListener(ValueListener listener)
	{
		if (listener != null && !listeners.contains(listener)) listeners.add(listener);
	}

	public void notifyListeners(Object sender, Object value)
	{
		// Loops over a copy, so listeners may add others while being told; an exception from one
		// is logged and the rest still run.
		for (ValueListener listener : new ArrayList<ValueListener>(listeners))
		{
			try { listener.onChanged(sender, value); } catch (Exception e) { ErrorLogger.log(e); }
		}
	}
}

/*
 * Checks that a listener list passes the sender to each registered listener, and that once cleared
 * it notifies no one.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ListenerListTest
{
	@Test
	public void dispatchesToListenersUntilCleared()
	{
		// A one-element array lets the anonymous listener record the last sender.
		final Object[] seen = new Object[1];
		Listener l = new Listener()
		{
			public void onEvent(Object sender)
			{
				seen[0] = sender;
			}
		};
		ListenerList list = new ListenerList();
		list.addListener(l);
		list.dispatch("first");
		assertEquals("first", seen[0]);
		list.clearListeners();
		list.dispatch("second");
		// Still "first", so "second" reached no listener.
		assertEquals("first", seen[0]);
	}
}

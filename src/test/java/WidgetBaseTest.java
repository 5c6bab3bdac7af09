/*
 * Checks that a WidgetBase subclass registered in a ListenerList refreshes once per dispatch and
 * tells its own listeners with itself as the source.
 */
import static org.junit.Assert.*;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.junit.Test;

public class WidgetBaseTest
{
	static class CountingWidget extends WidgetBase
	{
		int refreshed;

		CountingWidget()
		{
			super(null, "w", "t", -5, 10);
		}

		public JComponent createComponent()
		{
			return new JPanel();
		}

		public void refresh()
		{
			refreshed++;
		}
	}

	// a dispatched event refreshes the widget and tells its change listeners
	@Test
	public void refreshesAndTellsListenersOnEvent()
	{
		CountingWidget widget = new CountingWidget();
		// A one-element array lets the anonymous listener store a value through a final local.
		final Object[] told = new Object[1];
		ChangeListener listener = new ChangeListener()
		{
			public void onChange(Object source, Object event)
			{
				told[0] = source;
			}
		};
		widget.addListener(listener);
		ListenerList list = new ListenerList();
		// The widget itself is the listener here, which is how dispatch reaches its refresh.
		list.addListener(widget);
		list.dispatch(this);
		assertEquals(1, widget.refreshed);
		// The source told is the widget, not the test object passed to dispatch.
		assertSame(widget, told[0]);
		assertEquals(0, widget.getWidth());
		assertNotNull(widget.getSettings());
	}
}

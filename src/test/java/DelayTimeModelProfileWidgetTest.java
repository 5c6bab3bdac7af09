/*
 * Checks that a press, a drag and a release fed to the widget's delay picker add a trace to the
 * plot panel. The trace's end points are the press and release points, and its scale comes from
 * the scale field.
 */
import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DelayTimeModelProfileWidgetTest
{
	@Rule
	public TemporaryFolder work = new TemporaryFolder();

	/**
	 * Builds the event record the picker takes; fields not set here keep their defaults.
	 */
	protected static MouseEventInfo mouse(MouseEventType type, double x, double y)
	{
		MouseEventInfo info = new MouseEventInfo();
		info.type = type;
		info.x = x;
		info.y = y;
		return info;
	}

	@Test
	public void aLineDraggedOnTheMapBecomesTheCurrentProfilesTrace() throws Exception
	{
		System.setProperty("user.home", work.getRoot().getPath());
		ProjectContext.getInstance().dataService = null;
		// The widget is created by class name through reflection.
		DelayTimeModelProfileWidget widget = (DelayTimeModelProfileWidget) Class.forName("DelayTimeModelProfileWidget").newInstance();
		widget.scaleField.setText("250");

		widget.delayPicker.onMouseEvent(mouse(MouseEventType.MousePressed, 10, 20));
		// The drag point (30, 25) does not show up in the trace, which runs from the press point
		// to the release point.
		widget.delayPicker.onMouseEvent(mouse(MouseEventType.MouseDragged, 30, 25));
		widget.delayPicker.onMouseEvent(mouse(MouseEventType.MouseReleased, 40, 60));

		TraceRecord trace = widget.plotPanel.traces.get(0);
		assertEquals(10, trace.x1, 0);
		assertEquals(20, trace.y1, 0);
		assertEquals(40, trace.x2, 0);
		assertEquals(60, trace.y2, 0);
		assertEquals(250, trace.scale, 0);
		// After the first trace, the current index is 1.
		assertEquals(1, widget.currentIndex);
	}
}

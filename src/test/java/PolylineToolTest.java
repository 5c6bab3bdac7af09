/*
 * Feeds PolylineTool synthetic mouse presses and checks that a double click turns the two picked
 * points into a drawn polyline. The y values gain the writer's linear offset, and the pick count
 * is cleared.
 */
import static org.junit.Assert.*;

import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import org.junit.Test;

public class PolylineToolTest
{
	private MouseEventInfo press(PolylineTool tool, double x, double y, int clicks)
	{
		MouseEventInfo info = new MouseEventInfo();
		info.type = MouseEventType.MousePressed;
		info.mouseEvent = new MouseEvent(new JPanel(), MouseEvent.MOUSE_PRESSED, 0, 0, 0, 0, clicks, false, MouseEvent.BUTTON1);
		info.x = x;
		info.y = y;
		tool.onMouseEvent(info);
		return info;
	}

	@Test
	public void aDoublePickTurnsThePointsIntoAPolylineWithTheWritersOffset()
	{
		PolylineTool tool = new PolylineTool();
		tool.config = new MapWriter();
		tool.config.linearOffset = true;
		tool.config.rate = 2000;
		press(tool, 100, 10, 1);
		press(tool, 300, 20, 1);
		press(tool, 0, 0, 2);

		assertEquals(2, tool.drawCount);
		assertEquals(300, tool.xValues[1], 1e-6);
		// linear offset: 1000 * x / rate
		assertEquals(20 + 150, tool.yValues[1], 1e-4);
		assertEquals(0, tool.count);
	}
}

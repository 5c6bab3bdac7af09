/*
 * Checks that DragLineTool, once loaded from a table, follows a left-button press and drag on a
 * map context. It also checks that the tool paints the dragged line in blue and stops dragging on
 * release.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import org.junit.Test;

public class DragLineToolTest
{
	/**
	 * Dispatches a synthetic left-button mouse event with one click at (x, y) straight to the map
	 * component.
	 */
	private void mouse(MapContext map, int id, int x, int y)
	{
		map.dispatchEvent(new MouseEvent(map, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	public void dragsABlueLineFromTheTablesStartPoint()
	{
		// the start point's column names are hidden strings (blank): one blank-named column serves both
		Table table = new Table();
		int col = table.getSchema().addColumn("", "", ColumnType.Double);
		table.addRow().getValues().setDouble(col, 10);

		DragLineTool tool = new DragLineTool();
		tool.loadRange(table, "");
		// ready shows that loadRange found a start point in the table.
		assertTrue(tool.ready);

		MapView view = new MapView(true);
		MapContext map = view.getContext();
		map.setSize(100, 100);
		map.setTool(tool);
		mouse(map, MouseEvent.MOUSE_PRESSED, 10, 10);
		mouse(map, MouseEvent.MOUSE_DRAGGED, 90, 10);
		assertTrue(tool.dragging);
		assertEquals(90, tool.dragEndX, 1e-9);

		BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		map.paint(image.getGraphics());
		// Pixel (50, 10) lies midway along the line from (10, 10) to (90, 10).
		assertEquals(Color.blue.getRGB(), image.getRGB(50, 10));

		// The release point differs from the drag end; only the released and dragging flags are
		// checked.
		mouse(map, MouseEvent.MOUSE_RELEASED, 80, 10);
		assertTrue(tool.released);
		assertFalse(tool.dragging);
	}
}

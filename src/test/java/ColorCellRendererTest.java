/*
 * Renders a cell whose value is a Color and checks that the label takes it as its background and,
 * with true passed to the constructor, gets a matte border.
 */
import static org.junit.Assert.*;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.MatteBorder;

import org.junit.Test;

public class ColorCellRendererTest
{
	@Test
	public void paintsTheCellInItsColour()
	{
		ColorCellRenderer renderer = new ColorCellRenderer(true);
		JLabel cell = (JLabel) renderer.getTableCellRendererComponent(new JTable(1, 1), Color.red, false, false, 0, 0);
		assertEquals(Color.red, cell.getBackground());
		assertTrue(cell.getBorder() instanceof MatteBorder);
	}
}

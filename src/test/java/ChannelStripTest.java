/*
 * Paints the channel strip into an offscreen image and checks single pixels to see what is drawn,
 * then simulates a mouse press on a channel box. A menu action named after a column makes that
 * column a drawn channel, and an action marked cancel leaves the pixel white again.
 */
import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ChannelStripTest
{
	@Test
	public void drawsChannelsOfTableAndTakesColumnFromMenu() throws Exception
	{
		MemTable table = new MemTable();
		int a = table.addColumn("a", ColumnType.Double);
		table.addColumn("b", ColumnType.Double);
		for (int r = 0; r < 3; r++) {
			table.addRow();
			// Column a holds 0, 1 and 4.
			table.setDouble(r, a, r * r);
		}
		ChannelStrip strip = new ChannelStrip();
		strip.setModel(table);
		strip.setSize(200, 90);
		strip.setColorAt(0, java.awt.Color.red);

		strip.actionPerformed(new ActionEvent(new MenuItem("a"), 0, ""));
		BufferedImage image = new BufferedImage(200, 90, BufferedImage.TYPE_INT_RGB);
		strip.paintComponent(image.getGraphics());
		// The top right pixel shows the red set for channel 0 once column a is chosen.
		assertEquals(0xff0000, image.getRGB(199, 0) & 0xffffff);

		MenuItem cancel = new MenuItem("");
		cancel.cancel = true;
		strip.actionPerformed(new ActionEvent(cancel, 0, ""));
		strip.paintComponent(image.getGraphics());
		// After the cancel action the same pixel is white.
		assertEquals(0xffffff, image.getRGB(199, 0) & 0xffffff);
	}

	@Test
	public void pressOnBoxTurnsChannelOff() throws Exception
	{
		ChannelStrip strip = new ChannelStrip();
		strip.setSize(200, 90);
		strip.paintComponent(new BufferedImage(200, 90, BufferedImage.TYPE_INT_RGB).getGraphics());
		// A press at x 3, y 33 must land on the box of channel 1 and leave channel 0 on.
		strip.mousePressed(new MouseEvent(strip, MouseEvent.MOUSE_PRESSED, 0, 0, 3, 33, 1, false));
		assertFalse(strip.isEnabledAt(1));
		assertTrue(strip.isEnabledAt(0));
	}
}

/*
 * Paints a grid layer with one horizontal line through a map view into an image, and checks the
 * colour of one pixel on the line and one off it.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class GridLayerTest
{
	@Test
	public void paintsItsGridLinesRedOnTheMap()
	{
		GridLayer layer = new GridLayer(10, 10);
		GridLine line = new GridLine();
		line.px1 = 10;
		line.py1 = 20;
		line.px2 = 90;
		line.py2 = 20;
		layer.hLines.add(line);

		MapView view = new MapView(true);
		view.getContext().addLayer(layer, 0);
		view.getContext().setSize(100, 100);
		// A new TYPE_INT_RGB image starts all black, so any pixel the layer leaves untouched reads
		// as black.
		BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		view.getContext().paint(image.getGraphics());

		// The line runs from x 10 to 90 at y 20, so x 50 lies on it.
		assertEquals(Color.red.getRGB(), image.getRGB(50, 20));
		assertEquals(Color.black.getRGB(), image.getRGB(50, 40));
	}
}

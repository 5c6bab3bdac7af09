/*
 * Puts one row in the shared secondary table, keys it as 7 in the secondary index, adds a green
 * marker for key 7 and paints the map into an image. The test checks that the marker's pixel is
 * green and a corner pixel stays black.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Test;

public class MarkerLayerTest
{
	/**
	 * The secondary table belongs to the shared context, so it is emptied after each test.
	 */
	@After
	public void clearData() throws Exception
	{
		ProjectContext.getInstance().getSecondaryTable().clear();
	}

	@Test
	public void paintsACircleInTheMarkerColourAtItsRow() throws Exception
	{
		// the layer's table and column names are hidden strings (blank), so the test's table uses blank names
		DataTable table = ProjectContext.getInstance().getSecondaryTable();
		int col = table.addColumn("", ColumnType.Double);
		int row = table.addRow();
		table.setDouble(row, col, 50);
		// Key 7 maps to the new row, which is how the marker finds its data.
		ProjectContext.getInstance().getSecondaryIndex().put(7, row);

		MarkerLayer layer = new MarkerLayer("");
		layer.addMarker(7, Color.green);
		MapView view = new MapView(true);
		view.getContext().addLayer(layer, 0);
		view.getContext().setSize(100, 100);
		BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		view.getContext().paint(image.getGraphics());

		assertEquals(Color.green.getRGB(), image.getRGB(50, 50));
		// A corner away from the marker keeps the black background of the new image.
		assertEquals(Color.black.getRGB(), image.getRGB(10, 10));
	}
}

/*
 * Fills a SampleGrid from the primary table, brushes one value into it and paints it on a MapView
 * to check where filled samples appear. The primary table is cleared after the test because it
 * belongs to the ProjectContext singleton.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Test;

public class SampleGridTest
{
	@After
	public void clearData()
	{
		ProjectContext.getInstance().getPrimaryTable().clear();
	}

	@Test
	public void collectsBrushedValuesAndPaintsTheFilledSamples() throws Exception
	{
		// the x and y column names are hidden strings (blank): one blank-named column serves both
		DataTable table = ProjectContext.getInstance().getPrimaryTable();
		int col = table.addColumn("", ColumnType.Double);
		table.setDouble(table.addRow(), col, 0);
		// Both axes then span 0 to 40.
		table.setDouble(table.addRow(), col, 40);

		SampleGrid grid = new SampleGrid(null);
		// Building with step 20 over that span gives four samples.
		grid.buildGrid(20, 5);
		assertEquals(4, grid.getSampleCount());

		// The brush lands in sample 0 only, storing its value and setting its count to 1, while
		// sample 1 stays empty.
		grid.applyBrush(11, 9, 1, 2, 7.5f, 0.5f);
		assertEquals(1, grid.samples.get(0).count);
		assertEquals(7.5f, grid.samples.get(0).values[0], 1e-6);
		assertEquals(0, grid.samples.get(1).count);

		MapView view = new MapView(true);
		view.getContext().addLayer(grid, 0);
		view.getContext().setSize(100, 100);
		BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		view.getContext().paint(image.getGraphics());
		// the map fits the filled samples, so the one filled sample is in the middle: a circle of radius 6
		assertEquals(Color.magenta.getRGB(), image.getRGB(50, 44));
		// The centre is black, so only the ring's edge, 6 pixels above, is magenta.
		assertEquals(Color.black.getRGB(), image.getRGB(50, 50));
	}
}

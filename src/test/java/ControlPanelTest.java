/*
 * Sets a RasterSet on the shared context, picks a type and the last value level on a control
 * panel, and checks that the map holds an active chart that paints something. The raster set is
 * cleared after each test.
 */
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Test;

public class ControlPanelTest
{
	@After
	public void clearModel()
	{
		ProjectContext.getInstance().rasterSet = null;
	}

	@Test
	public void showsTheChartOfTheChosenTypeAndLevelOnTheMap()
	{
		RasterSet model = new RasterSet(0, 100, 100, 10, false, false, 2000);
		model.setVelocityRange(1000, 3000);
		ProjectContext.getInstance().rasterSet = model;
		ControlPanel panel = new ControlPanel(new TomoEikonal3DWidget(), false);
		// the type names are hidden strings (blank): equal items would all select as the first
		panel.suppressEvents = true;
		panel.typeSelector.removeAllItems();
		for (int i = 0; i < 4; i++)
			panel.typeSelector.addItem("type " + i);
		panel.suppressEvents = false;
		panel.populateValueSelector();
		panel.typeSelector.setSelectedIndex(1);
		// The last level index is chosen.
		panel.valueSelector.setSelectedIndex(model.getLevelCount() - 1);
		panel.displayCharts();

		MapContext map = panel.viewer.getContext();
		Chart chart = (Chart) map.layers.get(0);
		assertTrue(chart.active);
		// the top level has the top velocity
		assertEquals(1000, chart.getValues()[3][4], 1e-3);
		map.setSize(100, 100);
		BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		map.paint(image.getGraphics());
		// A new TYPE_INT_RGB image starts black, so a non-black centre pixel shows that the chart
		// painted there.
		assertTrue(image.getRGB(50, 50) != 0xff000000);
	}
}

/*
 * Checks PointCloudLayer in three ways. Painted through a MapView onto a 100 by 100 image, the
 * selected point shows red on a black background. interpolate returns noDataValue with no points,
 * and an inverse distance blend of point values otherwise. Adding one point builds a 200 by 200
 * grid.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class PointCloudLayerTest
{
	@Test
	public void paintsTheSelectedPointRedOnTheMap()
	{
		PointCloudLayer layer = new PointCloudLayer();
		layer.addPoint(50, 50, 5, 5);

		MapView view = new MapView(true);
		view.getContext().addLayer(layer, 0);
		view.getContext().setSize(100, 100);
		BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		view.getContext().paint(image.getGraphics());

		assertEquals(Color.red.getRGB(), image.getRGB(50, 50));
		assertEquals(Color.black.getRGB(), image.getRGB(10, 10));
	}

	@Test
	public void interpolatesByInverseDistanceOrGivesNoDataValue()
	{
		PointCloudLayer layer = new PointCloudLayer();
		assertEquals(layer.noDataValue, layer.interpolate(0, 0), 1e-9);
		layer.addPoint(0, 0, 1, 1);
		layer.getSelectedPoint().value = 100;
		layer.addPoint(10, 0, 1, 1);
		// Each value is set through getSelectedPoint right after addPoint, so it lands on the
		// point just added.
		layer.getSelectedPoint().value = 200;
		// halfway the weights are equal; next to the first point its value wins
		assertEquals(150, layer.interpolate(5, 0), 1e-6);
		assertEquals(100, layer.interpolate(0, 0), 1);
	}

	@Test
	public void addingAPointBuildsAGridOverTheSquareAroundIt()
	{
		PointCloudLayer layer = new PointCloudLayer();
		layer.addPoint(50, 50, 5, 5);
		// 200 steps along each side of the square
		assertEquals(200 * 200, layer.getGrid().getRowCount());
	}
}

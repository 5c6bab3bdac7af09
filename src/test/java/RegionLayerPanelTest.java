/*
 * Checks RegionLayerPanel against a layered model placed in ProjectContext's featureSet. Choosing
 * a type and an item shows that layer's chart on the panel's map, and picking an item adds exactly
 * one layer. clearModel removes the model after each test so it does not leak into later ones.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.PrintWriter;

import org.junit.After;
import org.junit.Test;

public class RegionLayerPanelTest
{
	@After
	public void clearModel()
	{
		ProjectContext.getInstance().featureSet = null;
	}

	// makes the application's feature set one on a layered model of two layers, loaded from a temporary file
	private static void loadLayeredModel() throws Exception
	{
		File file = File.createTempFile("layers", ".txt");
		file.deleteOnExit();
		PrintWriter out = new PrintWriter(file);
		// The model file has two layers, one per line, each with two numbers.
		out.println("100 1500");
		out.println("200 2500");
		out.close();
		LayeredModel model = new LayeredModel();
		model.load(file.getPath());
		FeatureSet features = new FeatureSet(0, 50);
		features.setModel(model);
		ProjectContext.getInstance().featureSet = features;
	}

	@Test
	public void showsTheChosenLayersChartOfTheLayeredModel() throws Exception
	{
		loadLayeredModel();

		RegionLayerPanel panel = new RegionLayerPanel(new MapContext(), true);
		// the type names are hidden strings (blank): equal items would all select as the first
		panel.typeCombo.removeAllItems();
		for (int i = 0; i < 3; i++)
			panel.typeCombo.addItem("type " + i);
		panel.typeCombo.setSelectedIndex(1);
		// Rebuilds the item list for the chosen type, which gives three items for the two-layer
		// model.
		panel.refreshItemCombo();
		assertEquals(3, panel.itemCombo.getItemCount());
		panel.itemCombo.setSelectedIndex(2);
		panel.applySelection();

		MapContext map = panel.mapView.getContext();
		// The chosen layer's chart is expected to be the topmost, last-added map layer.
		Chart chart = (Chart) map.layers.get(map.layers.size() - 1);
		assertTrue(chart.active);
		// 2500 is the second number on the file's second line, reached through item 2.
		assertEquals(2500, chart.getValues()[0][0], 1e-3);
	}

	@Test
	public void choosingAnotherItemAddsItsLayerOnce() throws Exception
	{
		loadLayeredModel();

		RegionLayerPanel panel = new RegionLayerPanel(new MapContext(), true);
		MapContext map = panel.mapView.getContext();
		int before = map.layers.size();
		// Selecting through the combo alone, without applySelection, must add one layer through
		// the panel's own handler.
		panel.itemCombo.setSelectedIndex(2);

		assertEquals(before + 1, map.layers.size());
	}
}

/*
 * Checks that choosing a mode and a value level on the basemap options panel adds a chart layer to
 * the panel's map. The shared ValueRange on ProjectContext is set in each test and cleared in the
 * @After method so that it does not leak into other tests.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class BasemapOptionsPanelTest
{
	@After
	public void clearModel()
	{
		ProjectContext.getInstance().valueRange = null;
	}

	@Test
	public void addsTheChosenDeltaChartToTheMap()
	{
		ValueRange model = new ValueRange(0, 100, 100, 10, false, false, 2000);
		model.setVelocityRange(1000, 3000);
		ProjectContext.getInstance().valueRange = model;
		BasemapOptionsPanel panel = new BasemapOptionsPanel(null, false);
		// the mode names are hidden strings (blank): equal items would all select as the first
		panel.modeCombo.removeAllItems();
		for (int i = 0; i < 4; i++)
			panel.modeCombo.addItem("mode " + i);
		panel.refreshValues();
		// One value item is listed for each level of the model.
		assertEquals(model.getLevelCount(), panel.valueCombo.getItemCount());
		panel.modeCombo.setSelectedIndex(2);
		panel.valueCombo.setSelectedIndex(0);
		// The chart checked below comes from mode index 2 and the first value item.
		panel.applySelection();

		MapContext map = panel.controlBar.getContext();
		// The newest layer is the last one in the list.
		Chart chart = (Chart) map.layers.get(map.layers.size() - 1);
		// the bottom level's velocity less the base velocity
		assertEquals(3000 - 2000, chart.getValues()[0][0], 1e-3);
		assertEquals(LayerKind.Basemap, map.getOptions().layerKind);
	}

	@Test
	public void choosingAnotherValueAddsItsChartOnce()
	{
		ValueRange model = new ValueRange(0, 100, 100, 10, false, false, 2000);
		model.setVelocityRange(1000, 3000);
		ProjectContext.getInstance().valueRange = model;
		BasemapOptionsPanel panel = new BasemapOptionsPanel(null, false);
		panel.refreshValues();
		assertTrue(panel.valueCombo.getItemCount() > 1);
		MapContext map = panel.controlBar.getContext();
		int before = map.layers.size();
		// Changing the value selection alone adds a chart, without a call to applySelection.
		panel.valueCombo.setSelectedIndex(1);

		// Exactly one more layer is present, so the selection change must not add the chart twice.
		assertEquals(before + 1, map.layers.size());
	}
}

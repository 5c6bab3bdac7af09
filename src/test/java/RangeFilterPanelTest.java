/*
 * Checks that RangeFilterPanel writes its bounds to a SettingsStore backed by a private
 * preferences node and tells its callback, then filters table rows by those bounds. The node is
 * removed after filtering so no keys persist between runs.
 */
import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.util.prefs.Preferences;

import org.junit.Test;

public class RangeFilterPanelTest
{
	@Test
	public void storesTheRangeAndKeepsOnlyRecordsWithinIt() throws Exception
	{
		SettingsStore store = new SettingsStore();
		store.node = Preferences.userRoot().node("RangeFilterPanelTest");
		final int[] told = new int[1];
		RangeFilterPanel panel = new RangeFilterPanel("t", 7, store, new PanelCallback() {
			public void onChanged(Object sender, Object value) { told[0]++; }
		}, "", "", "", "", "int", "min", "max", "on");
		panel.minField.setText("2");
		panel.maxField.setText("3");
		panel.enabledCheckBox.setSelected(true);
		// The action stores both min and max under the keys passed to the constructor and calls
		// the callback once.
		panel.actionPerformed(new ActionEvent(panel.minField, 0, null));
		assertEquals(2, store.getInt("min", 0));
		assertEquals(3, store.getInt("max", 0));
		assertEquals(1, told[0]);

		// the keys of the value's column: nothing in the tree sets them on a settings page
		panel.lookupKey = "lookup";
		panel.columnKey = "column";
		store.node.put("lookup", "g");
		store.node.put("column", "v");
		Table table = new Table();
		int column = table.getSchema().addColumn("g", "v", ColumnType.Int);
		// Rows 0 to 3 hold 1 to 4. With range 2..3 only rows 1 and 2 stay selected, so both bounds
		// are inclusive.
		for (int v = 1; v <= 4; v++) table.addRow().getValues().setInt(column, v);
		panel.applyFilter(table);
		store.node.removeNode();

		assertFalse(table.getRow(0).selected);
		assertTrue(table.getRow(1).selected);
		assertTrue(table.getRow(2).selected);
		assertFalse(table.getRow(3).selected);
	}
}

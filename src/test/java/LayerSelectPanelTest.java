/*
 * Stores a one-point layer table in the project database, opens the layer select panel on a data
 * set with one record, and checks its item selector, the map layers built and the map's layer
 * kind.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class LayerSelectPanelTest
{
	/**
	 * The table name is unique to this test, so it cannot collide with tables that other tests
	 * create in the shared database.
	 */
	private static final String TABLE = "LayerSelectPanelTestElevation";

	/**
	 * Runs after each test, so the table never stays in the database.
	 */
	@After
	public void dropTable() throws Exception
	{
		ProjectContext.getInstance().getDataService().execute("DROP TABLE IF EXISTS \"" + TABLE + "\"");
	}

	@Test
	public void showsTheLayersOfTheChosenChannelOnTheMap() throws Exception
	{
		// the layer table of the record's first channel: x, y of one point
		MemTable table = new MemTable();
		table.setName(TABLE);
		table.addColumn("x", ColumnType.Double);
		table.addColumn("y", ColumnType.Double);
		int row = table.addRow();
		table.setDouble(row, 0, 5);
		table.setDouble(row, 1, 6);
		DataService ds = ProjectContext.getInstance().getDataService();
		// Drops any copy left by an earlier run that failed, before the table is added again.
		dropTable();
		ds.addTable(table);
		ds.writeTable(table, 0);

		DataSet set = DataSet.create();
		DataRecord record = new DataRecord(ColumnType2.Free, set);
		record.name = "LayerSelectPanelTest";
		set.addRecord(record);
		LayerSelectPanel panel = new LayerSelectPanel(true);
		panel.setDataset(set);

		// The selector holds three items for this data set.
		assertEquals(3, panel.itemSelector.getItemCount());
		MapContext map = panel.mapView.getContext();
		// the legend and the label layer (their kinds are hidden strings, blank: the same table)
		assertEquals(2, map.layers.size());
		MapLayer layer = (MapLayer) map.layers.get(0);
		// The layer's record at the point (5, 6) is row 0, the only point written.
		assertEquals(0, layer.findRecord(5, 6));
		assertEquals(LayerKind.Basemap, map.getOptions().layerKind);
	}
}

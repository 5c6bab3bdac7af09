/*
 * Bins table rows into the tiles of a store kept in a temporary folder, then renders one tile back
 * into a table. The second test runs two load passes with ErrorReporter enabled and checks the
 * tile count and a nearest-tile selection.
 */
import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TileStoreTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// the column names are hidden (blank): one blank-named column serves as x, y, height and the codes
	@Test
	public void binsRowsIntoTilesAndRendersThem() throws Exception
	{
		TileStore store = new TileStore(folder.getRoot().getPath());
		store.reset(100, 1000);
		Table table = new Table();
		int c = table.getSchema().addColumn("", "", ColumnType.Double);
		float[] samples = new float[20];
		for (int i = 0; i < samples.length; i++) samples[i] = i;
		// 10 and 20 share the first tile and 260 makes a second one, whose x is read back as 300.
		for (double v : new double[] { 10, 20, 260 })
		{
			Record row = table.addRow();
			row.getValues().setDouble(c, v);
			row.getGeometry().setSamples(samples, samples.length);
		}
		store.loadTiles(table);
		assertEquals(2, store.getCount());
		assertEquals(300, store.getTileX(1), 0);

		Table out = new Table();
		store.tiles.get(0).render(out);
		// Tile 0 renders its two rows, and the second one carries the value 20.
		assertEquals(2, out.getRowCount());
		assertEquals(20, out.getRow(1).getValues().getInt(0));
		// Only 20 samples were stored but 30 are read: index 5 returns 5, and index 25, past the
		// stored samples, returns 0.
		float[] back = new float[30];
		out.getRow(1).getGeometry().copySamples(back);
		assertEquals(5, back[5], 0.1);
		assertEquals(0, back[25], 0);
	}

	// a load pass with the reporter enabled must leave later passes, lookups and selections whole
	@Test
	public void laterPassesBinEveryRow() throws Exception
	{
		ErrorReporter.enabled = true;
		try
		{
			TileStore store = new TileStore(folder.getRoot().getPath());
			store.reset(100, 1000);
			store.loadTiles(rows(10));
			// The second pass repeats 10 and 260 beside the new 520. Three tiles in all means
			// repeated values join tiles that already exist.
			store.loadTiles(rows(260, 520, 10, 260));
			assertEquals(3, store.getCount());
			assertTrue(store.selectNearest(500, 500, new Table()));
			// The nearest tile to (500, 500) is the one the 520 row made, and it reports x 500.
			assertEquals(500, store.getTileX(store.currentIndex), 0);
		}
		finally
		{
			// Both values are static, so they are reset here; otherwise later tests would inherit
			// them.
			ErrorReporter.enabled = false;
			TileStore.passCount = 0;
		}
	}

	/**
	 * Builds a one-column table with one row for each value, each carrying 20 zero samples.
	 */
	private Table rows(double... values)
	{
		Table table = new Table();
		int c = table.getSchema().addColumn("", "", ColumnType.Double);
		float[] samples = new float[20];
		for (double v : values)
		{
			Record row = table.addRow();
			row.getValues().setDouble(c, v);
			row.getGeometry().setSamples(samples, samples.length);
		}
		return table;
	}
}

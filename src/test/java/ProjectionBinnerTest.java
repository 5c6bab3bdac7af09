/*
 * Feeds ProjectionBinner from the shared ProjectContext singleton: a primary point table, a
 * secondary point table and a data set whose rows each link one point of each. The test sets all
 * three fields, runs the binning, then restores them in finally so later tests start from empty
 * tables.
 */
import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProjectionBinnerTest
{
	@Rule
	public TemporaryFolder work = new TemporaryFolder();

	// a table of points, its first two columns x and y
	static DataTable points(double[][] xy) throws Exception
	{
		MemTable table = new MemTable();
		table.addColumn("x", ColumnType.Double);
		table.addColumn("y", ColumnType.Double);
		// Rows follow the order of xy, so a point's index in the array is its row number, which is
		// what the sample links refer to.
		for (double[] p : xy)
		{
			int row = table.addRow();
			table.setDouble(row, 0, p[0]);
			table.setDouble(row, 1, p[1]);
		}
		return table;
	}

	// the data set: one row per sample, its first two values the rows of the primary and secondary point it links
	static ColumnMap samples(String folder, int[][] links, String extra) throws Exception
	{
		MemTable rows = new MemTable();
		rows.addColumn("a", ColumnType.Int);
		rows.addColumn("b", ColumnType.Int);
		// The optional third column is filled from link[2], so links must then have three entries.
		if (extra != null)
			rows.addColumn(extra, ColumnType.Float);
		for (int[] link : links)
		{
			int row = rows.addRow();
			rows.setInt(row, 0, link[0]);
			rows.setInt(row, 1, link[1]);
			if (extra != null)
				rows.setFloat(row, 2, link[2]);
		}
		ColumnMap map = new ColumnMap(folder, "samples", rows, 4);
		map.append(rows);
		return map;
	}

	@Test
	public void binsTheSamplesOfTheDataSetByTheDistanceOfTheirTwoPoints() throws Exception
	{
		ProjectContext app = ProjectContext.getInstance();
		app.primaryTable = points(new double[][] { { 0, 0 } });
		// The distances from the primary point at the origin are 5, 15, 12 and 25. With width 10
		// these fall in bins starting at 0, 10, 10 and 20. That gives three bins: the middle one
		// holds samples 1 and 2, and the last holds sample 3.
		app.secondaryTable = points(new double[][] { { 5, 0 }, { 15, 0 }, { 0, 12 }, { 25, 0 } });
		app.getDataModel().columnMap = samples(work.getRoot().getPath(), new int[][] { { 0, 0 }, { 0, 1 }, { 0, 2 }, { 0, 3 } }, null);
		try
		{
			ProjectionBinner binner = new ProjectionBinner(new Host());
			binner.configureBins(null, 10);

			assertEquals(3, binner.bins.size());
			assertEquals(1, binner.bins.get(0).count);
			assertEquals(2, binner.bins.get(1).count);
			assertArrayEquals(new int[] { 1, 2 }, binner.bins.get(1).hits);
			assertEquals(20.0, binner.bins.get(2).start, 0);
			assertArrayEquals(new int[] { 3 }, binner.bins.get(2).hits);
		}
		finally
		{
			app.primaryTable = new MemTable();
			app.secondaryTable = new MemTable();
			app.getDataModel().columnMap = null;
		}
	}
}

/*
 * Sets up one primary point, two secondary points at x 10 and 20, a two-row sample map and a grid
 * with one entry. The binder must write the entry's value into the third column of the first row
 * only.
 */
import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SeriesValueBinderTest
{
	@Rule
	public TemporaryFolder work = new TemporaryFolder();

	@Test
	public void writesTheValueOfTheGridCellOfTheMidpointWhenItHoldsTheFurthestPoint() throws Exception
	{
		ProjectContext app = ProjectContext.getInstance();
		app.primaryTable = ProjectionBinnerTest.points(new double[][] { { 0, 0 } });
		app.secondaryTable = ProjectionBinnerTest.points(new double[][] { { 10, 0 }, { 20, 0 } });
		// Each row holds two indices and a third column that starts at −9999; this is the column
		// the binder writes.
		ColumnMap map = ProjectionBinnerTest.samples(work.getRoot().getPath(), new int[][] { { 0, 0, -9999 }, { 0, 1, -9999 } }, "static");
		try
		{
			// the cell of the midpoint (5, 0) covers the furthest points up to x = 12
			GridEntry entry = new GridEntry();
			entry.value = 42.5f;
			entry.maxX = 12;
			Grid<GridEntry> grid = new Grid<GridEntry>();
			grid.put(entry, 5, 0);

			new SeriesValueBinder(null, 1.0, map, grid, "static").scan(map, null);

			assertEquals(42.5f, map.getFloat(0, 2), 0);
			// Row 1 keeps the marker, which fits with its secondary point at x 20 lying past maxX
			// 12, while x 10 lies inside it.
			assertEquals(-9999f, map.getFloat(1, 2), 0);
		}
		finally
		{
			// Fresh empty tables replace the shared ones so that later tests don't see these
			// points.
			app.primaryTable = new MemTable();
			app.secondaryTable = new MemTable();
		}
	}
}

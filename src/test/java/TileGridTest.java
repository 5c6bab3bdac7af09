/*
 * Tests TileGrid through CenteredGrid. It covers grouping cells into a coarser grid, moving a
 * pointer to the nearest cell, matching grids within tolerances, and building a kriging grid over
 * the same cells.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class TileGridTest
{
	@Test
	public void aCoarserGridGroupsCellsAndRoundsTheCountUp() throws Exception
	{
		TileGrid grid = new CenteredGrid(0, 0, 100, 50, 10, 5);
		TileGrid coarse = grid.coarserGrid(3);
		// Cells grow to 300 by 150. There are 10 / 3 = 3.33 columns, rounded up to 4, and 5 / 3 =
		// 1.67 rows, rounded up to 2. The first coarse cell sits at (100, 50), the middle of the
		// first three cells in each direction.
		assertTrue(coarse.matchesLayout(100, 50, 300, 150, 4, 2));
		assertFalse(coarse.matches(grid));
	}

	@Test
	public void thePointerGoesToTheNearestCellInsideTheGrid() throws Exception
	{
		TileGrid grid = new CenteredGrid(0, 0, 100, 100, 4, 3);
		grid.setPointer(240, -500);
		// x 240 is nearest to column 2, centred on 200; y −500 lies below the grid and is held to
		// row 0.
		assertEquals(2, grid.cellColumn);
		assertEquals(0, grid.cellRow);
	}

	@Test
	public void gridsMatchWithinTheirTolerances() throws Exception
	{
		TileGrid a = new CenteredGrid(0, 0, 100, 100, 4, 3);
		// A shift of 0.9 and a size difference of 0.005 are accepted, while a shift of 1.5 is not.
		assertTrue(a.matches(new CenteredGrid(0.9, 0, 100.005, 100, 4, 3)));
		assertFalse(a.matches(new CenteredGrid(1.5, 0, 100, 100, 4, 3)));
	}

	@Test
	public void itsInterpolationGridCoversTheSameCells() throws Exception
	{
		TileGrid grid = new CenteredGrid(0, 0, 10, 10, 3, 2);
		GaussianVariogram kriging = grid.createGrid();
		kriging.setSamples(new double[] { 0, 20 }, new double[] { 0, 0 }, new double[] { 1, 3 });
		kriging.fit(1000, 10, true);
		// Halfway between the samples 1 at x 0 and 3 at x 20, the estimate at x 10 is 2.
		assertEquals(2, kriging.estimate(10, 0), 1e-3);
		Bounds x = new Bounds(), y = new Bounds();
		kriging.onBoundsChanged(x, y, 0);
		// Cell centres 0, 10 and 20 with width 10 reach x 25; the two rows centred on 0 and 10
		// reach y 15.
		assertEquals(25, x.getMax(), 1e-9);
		assertEquals(15, y.getMax(), 1e-9);
	}
}

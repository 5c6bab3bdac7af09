/*
 * Runs the layout optimizer on a three-row table with one double column. It checks that the table
 * is marked optimized, that the optimum point is stored on it, that the last row's value is
 * rewritten and that the same table is the plugin's output. A second test repeats the run twice in
 * run mode 1.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class LayoutOptimizerTest
{
	@Test
	public void searchesThePointAndPutsTheRecordsBack() throws Exception
	{
		LayoutOptimizer plugin = new LayoutOptimizer();
		Table table = new Table();
		int c = table.getSchema().addColumn("", "", ColumnType.Double); // all its columns are named by blanked strings
		for (int r = 0; r < 3; r++)
		{
			// The rows hold 0, 10 and 20.
			table.addRow().getValues().setDouble(c, 10 * r);
		}

		assertTrue(plugin.optimize(table));

		assertTrue(table.layoutOptimized);
		assertEquals(200, table.optimumX, 1e-9);
		assertEquals(200, table.optimumY, 1e-9);
		// The last row now holds 200 instead of 20, the same as the optimum, which is what "puts
		// the records back" refers to.
		assertEquals(200, table.getRow(2).getValues().getDouble(c), 1e-9);
		assertSame(table, plugin.getOutput(0));
	}

	@Test
	public void aSecondOptimizationInARowFindsItsColumnsToo() throws Exception
	{
		// Both the run mode and the static reentrant flag outlive this test, so the finally block
		// resets both.
		ProjectContext.runMode = 1;
		try
		{
			// The second pass checks that a run straight after another one still finds its column
			// and reaches the same optimum.
			for (int run = 0; run < 2; run++)
			{
				LayoutOptimizer plugin = new LayoutOptimizer();
				Table table = new Table();
				int c = table.getSchema().addColumn("", "", ColumnType.Double);
				for (int r = 0; r < 3; r++)
				{
					table.addRow().getValues().setDouble(c, 10 * r);
				}

				assertTrue(plugin.optimize(table));
				assertEquals(200, table.optimumX, 1e-9);
			}
		}
		finally
		{
			ProjectContext.runMode = 0;
			LayoutOptimizer.reentrant = false;
		}
	}
}

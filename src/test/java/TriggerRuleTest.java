/*
 * Builds three rows with primary and secondary values and runs TriggerRule with limits of 1. The
 * primary value must be copied into the secondary column only where the primary reaches its limit
 * and the secondary stays below its own.
 */
import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TriggerRuleTest
{
	@Rule
	public TemporaryFolder work = new TemporaryFolder();

	@Test
	public void copiesThePrimaryValueWhereItReachesItsMinimumAndTheSecondaryIsBelowIts() throws Exception
	{
		ProjectContext app = ProjectContext.getInstance();
		app.primaryTable = ProjectionBinnerTest.points(new double[][] { { 0, 0 } });
		app.secondaryTable = ProjectionBinnerTest.points(new double[][] { { 1, 0 } });
		MemTable rows = new MemTable();
		rows.addColumn("a", ColumnType.Int);
		rows.addColumn("b", ColumnType.Int);
		rows.addColumn("primary", ColumnType.Float);
		rows.addColumn("secondary", ColumnType.Float);
		// Row 0 (5, 0) qualifies and takes 5. Row 1 (0.5, 0) fails on the primary and keeps 0. Row
		// 2 (6, 3) fails on the secondary and keeps 3.
		float[][] values = { { 5, 0 }, { 0.5f, 0 }, { 6, 3 } };
		for (float[] v : values)
		{
			int row = rows.addRow();
			rows.setInt(row, 0, 0);
			rows.setInt(row, 1, 0);
			rows.setFloat(row, 2, v[0]);
			rows.setFloat(row, 3, v[1]);
		}
		ColumnMap map = new ColumnMap(work.getRoot().getPath(), "samples", rows, 4);
		// The map is created from the table's layout; append then adds the three rows to it.
		map.append(rows);
		try
		{
			new TriggerRule(map, "primary", "secondary", false, 0, false, 1f, 1f).scan(map, null);

			assertEquals(5f, map.getFloat(0, 3), 0);
			assertEquals(0f, map.getFloat(1, 3), 0);
			assertEquals(3f, map.getFloat(2, 3), 0);
		}
		finally
		{
			// Empty tables replace the shared points so that later tests don't see them.
			app.primaryTable = new MemTable();
			app.secondaryTable = new MemTable();
		}
	}
}

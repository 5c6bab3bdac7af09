/*
 * Sets up four samples whose ids each map to the same row of a primary and a secondary position
 * table, backed by a ColumnMap. It checks that selectNearestSamples around (2, 2) keeps two
 * samples, ids 0 and 2, in the result table. The finally block puts fresh tables, fresh indexes
 * and no column map back on the shared context.
 */
import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NearestNeighborSelectorTest
{
	@Rule
	public TemporaryFolder work = new TemporaryFolder();

	/**
	 * One Double column with one row per value, in the given order.
	 */
	static MemTable positions(double[] values) throws Exception
	{
		MemTable table = new MemTable();
		table.addColumn("", ColumnType.Double);
		for (double v : values)
			table.setDouble(table.addRow(), 0, v);
		return table;
	}

	@Test
	public void keepsTheKSamplesWithTheShortestSeparationNearThePoint() throws Exception
	{
		// all column names are hidden (blank): one column "" holds the id and both coordinates
		ProjectContext app = ProjectContext.getInstance();
		app.primaryTable = positions(new double[] { 0, 1, 2, 3 });
		// Sample ids 0..3 get primary values 0..3 and secondary values 0, 3, 2, 10.
		app.secondaryTable = positions(new double[] { 0, 3, 2, 10 });
		MemTable rows = new MemTable();
		rows.addColumn("", ColumnType.Int);
		for (int i = 0; i < 4; i++)
		{
			rows.setInt(rows.addRow(), 0, i);
			app.primaryIndex.put(i, i);
			app.secondaryIndex.put(i, i);
		}
		ColumnMap map = new ColumnMap(work.getRoot().getPath(), "samples", rows, 4);
		map.append(rows);
		app.getDataModel().columnMap = map;
		try
		{
			Table result = new Table();
			NearestNeighborSelector.selectNearestSamples(result, 2, 2, 3, 2);

			// samples 0, 1 and 2 lie near (2, 2); 1 has the longest separation
			assertEquals(2, result.getRowCount());
			assertEquals(0, result.getRow(0).id);
			assertEquals(2, result.getRow(1).id);
			assertEquals(2, result.getRow(1).getValues().getInt(0));
		}
		finally
		{
			app.primaryTable = new MemTable();
			app.secondaryTable = new MemTable();
			app.primaryIndex = new Index();
			app.secondaryIndex = new Index();
			app.getDataModel().columnMap = null;
		}
	}
}

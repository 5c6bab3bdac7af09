/*
 * Loads StatsTable from a table schema and checks the figures it finds and the −9999 it gives when
 * a column is absent. The second test gives the shared layout ten elements and checks that pane
 * 10's columns are found.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StatsTableTest
{
	// the section and field names are hidden (blank): every figure is read from the column ("", "")
	@Test
	public void readsFiguresFromSchema() throws Exception
	{
		Table table = new Table();
		table.getSchema().addColumn("a", "b", ColumnType.Int);
		table.getSchema().addColumn("", "", ColumnType.Int);
		StatsTable stats = new StatsTable();
		stats.load(table);
		// 1 is the index of the second column added, so these figures point at it.
		assertEquals(1, stats.total);
		assertEquals(1, stats.offset);
		assertEquals(-9999, stats.minX[1]);
		// A section and field pair that is absent from the schema gives −9999.
		assertEquals(-9999, stats.readValue(table.getSchema(), "a", "c"));
	}

	@Test
	public void readsThePanesOfALayoutOfTenOrMore() throws Exception
	{
		Layout layout = ProjectContext.getInstance().getLayout();
		for (int e = 0; e < 10; e++)
			layout.elements.add(new double[] { e, e + 1 });
		try
		{
			Table table = new Table();
			table.getSchema().addColumn("a", "b", ColumnType.Int);
			int pane10 = table.getSchema().addColumn("", Labels.xName(10), ColumnType.Int);
			StatsTable stats = new StatsTable();
			stats.load(table);
			// Both minX and maxY of pane 10 must resolve to this one column.
			assertEquals(pane10, stats.minX[10]);
			assertEquals(pane10, stats.maxY[10]);
		}
		finally
		{
			layout.elements.clear();
		}
	}
}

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
		assertEquals(1, stats.total);
		assertEquals(1, stats.offset);
		assertEquals(-9999, stats.minX[1]);
		assertEquals(-9999, stats.readValue(table.getSchema(), "a", "c"));
	}
}

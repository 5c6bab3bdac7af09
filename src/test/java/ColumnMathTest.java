/*
 * Runs ColumnMath.refresh on a one-row primary table with 50 and 100 in its first two columns, and
 * checks the weight written back into the same table.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ColumnMathTest
{
	@Test
	public void writesTheWeightsOfEachRowOfTheTablesIntoTheirWeightColumns() throws Exception
	{
		// the four input columns are named by Labels: with their hidden prefixes they are "0" and "1"
		ProjectContext app = ProjectContext.getInstance();
		MemTable table = new MemTable();
		table.addColumn("0", ColumnType.Double);
		table.addColumn("1", ColumnType.Double);
		table.setDouble(table.addRow(), 0, 50);
		table.setDouble(0, 1, 100);
		app.primaryTable = table;
		try
		{
			ColumnMath.refresh();

			// both weight names are hidden (blank), so one column holds the second weight written
			assertEquals(27.735009811261452, table.getDouble(0, table.indexOfColumn("")), 1e-9);
		}
		finally
		{
			// The shared context gets an empty table back so later tests do not see this one.
			app.primaryTable = new MemTable();
		}
	}
}

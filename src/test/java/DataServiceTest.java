/*
 * Exercises DataService against a database kept in a temporary folder. Before each test a table
 * PTS with ID 1 to 3 and Z 0, 10.5 and 21 is registered and written. After each test the
 * connection is closed, so the next test opens its own. The tests cover querying, adding, ensuring
 * and dropping columns, saving one column and running raw SQL.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DataServiceTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private DataService service;
	private MemTable points;

	@Before
	public void makeTable() throws Exception
	{
		service = new DataService(folder.getRoot().getPath());
		points = new MemTable();
		points.setName("PTS");
		int id = points.addColumn("ID", ColumnType.Int);
		int z = points.addColumn("Z", ColumnType.Double);
		for (int r = 0; r < 3; r++)
		{
			points.addRow();
			points.setInt(r, id, r + 1);
			points.setDouble(r, z, 10.5 * r);
		}
		service.addTable(points);
		service.writeTable(points, 0);
	}

	@After
	public void close() throws Exception
	{
		// The connection is closed in @After, which runs before the rule removes the temporary
		// folder.
		service.connection.close();
	}

	@Test
	public void writesAndQueriesTable() throws Exception
	{
		assertTrue(service.getTableNames().contains("PTS"));
		// A third argument of 2 yields two rows, while the tests that pass 0 get every row;
		// ordered by ID, row 1 is ID 2 with Z 10.5.
		DataTable back = service.query("PTS", "SELECT ID, Z FROM PTS ORDER BY ID", 2);
		assertEquals(2, back.getRowCount());
		assertEquals(ColumnType.Int, back.getColumnType(0));
		assertEquals(2, back.getInt(1, 0));
		assertEquals(10.5, back.getDouble(1, 1), 0);
	}

	@Test
	public void savesColumn() throws Exception
	{
		int w = points.addColumn("W", ColumnType.Double);
		points.setDouble(2, w, 7.25);
		service.saveColumn(points, "W");
		// The new column W is added after the existing ones.
		assertEquals(java.util.Arrays.asList("ID", "Z", "W"), service.getColumnNames("PTS"));
		DataTable back = service.query("PTS", "SELECT W FROM PTS ORDER BY ID", 0);
		// Only the third row, ID 3, was given a W value, and it reads back as 7.25.
		assertEquals(7.25, back.getDouble(2, 0), 0);
	}

	@Test
	public void addsEnsuresAndDropsColumns() throws Exception
	{
		service.addColumn("PTS", "A", ColumnType.Int);
		// Ensuring a column that already exists adds nothing, since A appears once in the final
		// list; ensuring the missing B creates it.
		service.ensureColumn("PTS", "A", ColumnType.Int);
		service.ensureColumn("PTS", "B", ColumnType.Text);
		service.dropColumn("PTS", "Z");
		assertEquals(java.util.Arrays.asList("ID", "A", "B"), service.getColumnNames("PTS"));
	}

	@Test
	public void executesStatement() throws Exception
	{
		// Only ID 1 survives the delete, so one row remains.
		service.execute("DELETE FROM PTS WHERE ID > 1");
		assertEquals(1, service.query("PTS", "SELECT * FROM PTS", 0).getRowCount());
	}
}

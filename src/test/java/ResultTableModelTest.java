/*
 * Wraps a three-row column map in ResultTableModel and checks its size, column names and cell
 * text.
 */
import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResultTableModelTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void showsColumnMapAsTable() throws Exception
	{
		MemTable t = new MemTable();
		t.addColumn("id", ColumnType.Int);
		t.addColumn("z", ColumnType.Double);
		for (int r = 0; r < 3; r++)
		{
			t.addRow();
			t.setInt(r, 0, r + 1);
			t.setDouble(r, 1, r * 0.5);
		}
		ColumnMap map = new ColumnMap(folder.getRoot().getPath(), "m", t, 8);
		map.append(t);
		ResultTableModel model = new ResultTableModel(map);
		assertEquals(3, model.getRowCount());
		assertEquals(2, model.getColumnCount());
		assertEquals("z", model.getColumnName(1));
		// Cells come back as strings: row 2 holds id 3 and z 2 * 0.5, shown as 1.0.
		assertEquals("3", model.getValueAt(2, 0));
		assertEquals("1.0", model.getValueAt(2, 1));
		map.close(null);
	}
}

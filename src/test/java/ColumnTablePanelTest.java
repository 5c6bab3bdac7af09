import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Edits the panel table's three columns (name, type and enabled) and checks that each edit goes
 * straight through to the record in the data set.
 */
public class ColumnTablePanelTest
{
	@Test
	public void showsAndEditsTheRecordsOfTheDataSet()
	{
		DataSet set = DataSet.create();
		DataRecord record = new DataRecord(ColumnType2.Free, set);
		set.addRecord(record);

		ColumnTablePanel panel = new ColumnTablePanel(set);
		assertEquals(1, panel.table.getRowCount());
		panel.table.setValueAt("top", 0, 0);
		panel.table.setValueAt(ColumnType2.Base, 0, 1);
		panel.table.setValueAt(false, 0, 2);

		assertEquals("top", record.getName());
		assertEquals(ColumnType2.Base, record.type);
		assertFalse(record.enabled);
	}
}

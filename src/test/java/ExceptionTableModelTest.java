/*
 * Checks that ExceptionTableModel shows one row per stack frame, in four columns.
 */
import static org.junit.Assert.*;

import javax.swing.JTable;

import org.junit.Test;

public class ExceptionTableModelTest
{
	@Test
	public void listsStackAsTable()
	{
		Exception e = new Exception();
		JTable table = new JTable(new ExceptionTableModel(e));
		assertEquals(e.getStackTrace().length, table.getRowCount());
		assertEquals(4, table.getColumnCount());
		// Row 0 is the frame that created the exception: this test method in this class.
		assertEquals(ExceptionTableModelTest.class.getName(), table.getValueAt(0, 0));
		assertEquals("listsStackAsTable", table.getValueAt(0, 3));
	}
}

/*
 * Builds an Optimizer over a two-element layout file in a temporary home, then checks its relax
 * passes. relaxForward raises elements lying below the previous one, and relaxBackward adjusts a
 * row and returns false once a repeat pass changes nothing.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OptimizerTest
{
	@Rule
	public TemporaryFolder work = new TemporaryFolder();

	static MemTable elements(double[] values) throws Exception
	{
		// the element columns are named by Labels: with their hidden prefixes they are "0", "1", "2"
		MemTable table = new MemTable();
		// A single row whose column e holds values[e].
		int row = table.addRow();
		for (int e = 0; e < values.length; e++)
			table.setDouble(row, table.addColumn(Integer.toString(e), ColumnType.Double), values[e]);
		return table;
	}

	@Test
	public void raisesEachElementAboveThePreviousForwardAndBack() throws Exception
	{
		System.setProperty("user.home", work.getRoot().getPath());
		ProjectContext app = ProjectContext.getInstance();
		app.dataService = null;
		// a layout of two elements; its file and the log's file share the path (their suffixes are hidden)
		File file = new File(work.getRoot(), "layout");
		FileWriter writer = new FileWriter(file);
		writer.write("0 10\n10 20\n");
		writer.close();
		Optimizer optimizer = new Optimizer(file.getPath(), app);
		assertEquals(2, optimizer.getLayout().getElementCount());

		MemTable first = elements(new double[] { 5, 3, 10 });
		assertTrue(optimizer.relaxForward(first));
		// Worked numbers: element 1 at 3 lies below element 0 at 5 and becomes 6; element 2 at 10
		// already exceeds 6 and is kept.
		assertEquals(6.0, first.getDouble(0, 1), 1e-9);
		assertEquals(10.0, first.getDouble(0, 2), 1e-9);

		MemTable second = elements(new double[] { 0, 5, 4 });
		assertTrue(optimizer.relaxBackward(second));
		// Element 2 at 4 lies below element 1 at 5 and becomes 5.1; the repeat pass finds nothing
		// to raise and returns false.
		assertEquals(5.1, second.getDouble(0, 2), 1e-9);
		assertFalse(optimizer.relaxBackward(second));
	}
}

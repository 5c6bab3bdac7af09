/*
 * Unit tests of MemTable: typed cell reads and comparisons, saving as CSV, as aligned text and as
 * a range filter, copying to and from a Table, nearest-point search and appending another table.
 * The helper builds a table with one column and one row per given value.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DataTableTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private MemTable table(String name, ColumnType type, double... values) throws Exception
	{
		MemTable t = new MemTable();
		int c = t.addColumn(name, type);
		// addRow returns the new row's index, which setDouble then fills.
		for (double v : values) t.setDouble(t.addRow(), c, v);
		return t;
	}

	@Test
	public void readsTypedCells() throws Exception
	{
		MemTable t = table("n", ColumnType.Int, 3, 3);
		int text = t.addColumn("s", ColumnType.Text);
		t.setText(0, text, "2.5");
		t.setText(1, text, "abc");
		// "2.5" parses as a number and "abc" does not.
		assertTrue(t.isNumericCell(0, text));
		assertFalse(t.isNumericCell(1, text));
		assertTrue(t.allEqual("n"));
		// Text written into the Int column counts as the value 4, so the column no longer holds
		// one value throughout.
		t.setText(1, 0, "4");
		assertFalse(t.allEqual("n"));
	}

	@Test
	public void savesCsvAndAlignedText() throws Exception
	{
		MemTable t = table("depth", ColumnType.Int, 10, 20);
		File csv = folder.newFile();
		t.saveCsv(csv.getPath());
		// The CSV starts with a header line, and Int values print without a decimal part.
		assertEquals(java.util.Arrays.asList("depth", "10", "20"), Files.readAllLines(csv.toPath()));
		t.addColumn("v", ColumnType.Int);
		File aligned = folder.newFile();
		t.saveAligned(aligned.getPath());
		List<String> lines = Files.readAllLines(aligned.toPath());
		// Every aligned column is padded to 13 characters: "depth" plus eight blanks, and "v" plus
		// twelve.
		assertEquals("depth        v            ", lines.get(0));
		// The v cell is empty, so only the padded depth value is checked.
		assertEquals("10           ", lines.get(1).substring(0, 13));
	}

	@Test
	public void savesRowsInsideRange() throws Exception
	{
		MemTable t = table("z", ColumnType.Double, 1, 5, 9);
		File out = folder.newFile();
		// Both bounds are inclusive: 1 lies below 2 and is dropped, 9 equals the upper bound and
		// is kept, and Double values print with ".0".
		t.saveFiltered(out.getPath(), "z", 2, 9);
		assertEquals(java.util.Arrays.asList("z", "5.0", "9.0"), Files.readAllLines(out.toPath()));
	}

	@Test
	public void exportsToAndImportsFromTable() throws Exception
	{
		MemTable t = table("z", ColumnType.Double, 1.5, 2.5);
		int b = t.addColumn("ok", ColumnType.Bool);
		t.setBoolean(1, b, true);
		Table target = new Table();
		// Columns export in order, so the z value is column 0 of each Table row.
		t.exportTo(target);
		assertEquals(2, target.getRowCount());
		assertEquals(2.5, target.getRow(1).getValues().getDouble(0), 0);

		MemTable back = new MemTable();
		back.addColumn("z", ColumnType.Double);
		back.addColumn("ok", ColumnType.Bool);
		// Columns are filled into the z and ok columns of back, restoring both the double and the
		// boolean.
		back.importFrom(target);
		assertEquals(1.5, back.getDouble(0, 0), 0);
		assertTrue(back.getBoolean(1, 1));
	}

	@Test
	public void exportsAndImportsTextColumns() throws Exception
	{
		MemTable t = table("z", ColumnType.Double, 1.5);
		t.setText(0, t.addColumn("name", ColumnType.Text), "north");
		Table target = new Table();
		t.exportTo(target);
		assertEquals("north", target.getRow(0).getValues().getString(1));

		MemTable back = new MemTable();
		back.addColumn("z", ColumnType.Double);
		back.addColumn("name", ColumnType.Text);
		back.importFrom(target);
		assertEquals("north", back.getText(0, 1));
	}

	@Test
	public void findsNearestPoint() throws Exception
	{
		// the x, y and value column names are hidden (blank): one blank-named column serves all three
		MemTable t = table("", ColumnType.Int, 1, 4, 9);
		// With one column serving as x, y and value, the points are (1,1), (4,4) and (9,9). (4,4)
		// is nearest to (5,5), at about 1.41 against 5.66, so index 1 and value 4 are selected.
		assertTrue(t.findNearest(5, 5));
		assertEquals(1, t.selectedIndex);
		assertEquals(4, t.selectedValue);
		assertTrue(t.indexChanged);
		// (9,9) is the point nearest to (8,8), so its value 9 becomes the nearest value.
		assertTrue(t.selectNearest(8, 8));
		assertEquals(9, t.nearestValue);
	}

	@Test
	public void appendsRowsAndNewColumns() throws Exception
	{
		MemTable t = table("z", ColumnType.Double, 1);
		MemTable more = table("z", ColumnType.Double, 2, 3);
		more.setText(1, more.addColumn("name", ColumnType.Text), "b");
		// append returns the number of new columns: "name" is added, so the result is 1, and both
		// rows of more join the existing row.
		assertEquals(1, t.append(more));
		assertEquals(3, t.getRowCount());
		assertEquals(2, t.getColumnCount());
		assertEquals(3.0, t.getDouble(2, 0), 0);
		// The new column reaches the appended rows; row 0 has no value in it.
		assertEquals("b", t.getText(2, 1));
	}
}

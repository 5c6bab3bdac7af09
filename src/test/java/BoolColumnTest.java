/*
 * Tests conversions of a boolean column to and from ints, doubles, floats and strings, removal of
 * a row, and a save and load round trip through a RandomAccessFile.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BoolColumnTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void convertsValues() throws Exception
	{
		BoolColumn c = new BoolColumn("flag");
		// A non-zero int, here 2, reads back as true.
		c.set(3, 2);
		c.setDouble(4, 0.0);
		c.setString(150, "true");
		assertTrue(c.get(3));
		assertEquals(1.0f, c.getFloat(3), 0);
		assertEquals(0, c.getInt(4));
		assertEquals("true", c.getString(150));
		c.removeAt(0);
		// Removing row 0 shifts the true value at index 3 down to index 2.
		assertTrue(c.get(2));
	}

	@Test
	public void savesAndLoads() throws Exception
	{
		BoolColumn c = new BoolColumn("flag", 5);
		c.set(7, true);
		File f = folder.newFile();
		RandomAccessFile out = new RandomAccessFile(f, "rw");
		c.save(out);
		// The file pointer is moved back to the start before loading from the same handle.
		out.seek(0);
		BoolColumn back = new BoolColumn();
		back.load(out);
		out.close();
		assertTrue(back.get(7));
		// Row 6 was never set, so it reads false.
		assertFalse(back.get(6));
		assertEquals(ColumnType.Bool, back.copy().getType());
	}
}

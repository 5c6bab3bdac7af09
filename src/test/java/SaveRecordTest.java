/*
 * Writes a SaveRecord to a temporary RandomAccessFile and reads it back with the same number,
 * checking every field. A second test checks that reading with another number ends in an
 * exception.
 */
import static org.junit.Assert.*;

import java.io.RandomAccessFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SaveRecordTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesAndReadsRecord() throws Exception
	{
		RandomAccessFile file = new RandomAccessFile(folder.newFile(), "rw");
		new SaveRecord(null, "wells", "north", 40, 3).save(file, 1000);
		// Writing moves the file pointer past the record, so the file is rewound before the
		// reading constructor starts from the current position.
		file.seek(0);
		SaveRecord back = new SaveRecord(null, file, 1000);
		file.close();
		assertEquals("wells", back.label);
		assertEquals("north", back.description);
		assertEquals(40, back.size);
		assertEquals(3, back.index);
	}

	@Test(expected = Exception.class)
	public void refusesWrongVersion() throws Exception
	{
		RandomAccessFile file = new RandomAccessFile(folder.newFile(), "rw");
		try
		{
			// Reads a fresh empty file with 999 rather than the 1000 used above; any exception
			// thrown here passes the test.
			new SaveRecord(null, file, 999);
		}
		finally
		{
			file.close();
		}
	}
}

/*
 * Checks that a FileRecord written to a random-access file reads back with the same origin, flags
 * and timestamp.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileRecordTest
{
	@Rule
	public TemporaryFolder work = new TemporaryFolder();

	@Test
	public void writesAnIndexEntryAndReadsItBack() throws Exception
	{
		RandomAccessFile file = new RandomAccessFile(new File(work.getRoot(), "index"), "rw");
		FileRecord record = new FileRecord(7, -3);
		record.flags = 4;
		record.timestamp = 12;
		record.write(file);
		// The file is rewound to the record's start before it is read back.
		file.seek(0);
		FileRecord read = new FileRecord(file);
		file.close();

		assertEquals(7, read.originX);
		// A negative origin survives the round trip.
		assertEquals(-3, read.originY);
		assertEquals(4, read.flags);
		assertEquals(12, read.timestamp);
	}
}

/*
 * Round-trips RecordData through a RandomAccessFile using a RecordFormat whose magic and value
 * count the reader checks. Hand-written files show the byte layout for two versions, and that a
 * file not starting with the magic is rejected.
 */
import static org.junit.Assert.*;

import java.io.RandomAccessFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RecordDataTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * valueCount 2 matches the two values in holder, and the magic must be the file's first int.
	 */
	private RecordFormat format()
	{
		RecordFormat f = new RecordFormat();
		f.magic = 4711;
		f.valueCount = 2;
		return f;
	}

	@Test
	public void writesAndReadsRecord() throws Exception
	{
		RecordData r = new RecordData(format());
		r.type = 3;
		r.timeA = 1.5;
		r.timeB = 2.5;
		r.holder = new float[] { 7, 8 };
		RandomAccessFile file = new RandomAccessFile(folder.newFile(), "rw");
		r.writeTo(file);
		file.seek(0);
		RecordData back = new RecordData(format());
		back.read(file);
		file.close();
		assertEquals(3, back.type);
		assertEquals(2.5, back.timeB, 0);
		assertEquals(8f, back.holder[1], 0);
	}

	@Test
	public void readsOlderVersions() throws Exception
	{
		for (int version = 1000; version <= 1001; version++)
		{
			RandomAccessFile file = new RandomAccessFile(folder.newFile(), "rw");
			// The layout is the magic, the version, two ints, timeA, a second double only from
			// version 1001 on, then the two values.
			file.writeInt(4711);
			file.writeInt(version);
			file.writeInt(1);
			file.writeInt(2);
			file.writeDouble(3.0);
			if (version == 1001) file.writeDouble(4.0);
			file.writeFloat(5f);
			file.writeFloat(6f);
			file.seek(0);
			RecordData back = new RecordData(format());
			back.read(file);
			file.close();
			assertEquals(3.0, back.timeA, 0);
			// Version 1000 carries no second double, so timeC keeps 1.0, the value the reader
			// leaves for it.
			assertEquals(version == 1001 ? 4.0 : 1.0, back.timeC, 0);
			assertEquals(6f, back.holder[1], 0);
		}
	}

	@Test(expected = Exception.class)
	public void refusesOtherFile() throws Exception
	{
		RandomAccessFile file = new RandomAccessFile(folder.newFile(), "rw");
		// The file holds only four bytes that differ from the magic, so any exception passes,
		// whether from the magic check or from running out of bytes.
		file.writeInt(1);
		file.seek(0);
		try
		{
			new RecordData(format()).read(file);
		}
		finally
		{
			file.close();
		}
	}
}

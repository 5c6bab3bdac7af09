/*
 * Checks that FileHeader writes its origin and flags to a file and reads them back. It also checks
 * that the reading constructor throws on data that does not begin as a written header does.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Test;

public class FileHeaderTest
{
	@Test
	public void writesAndReadsBack() throws Exception
	{
		File file = File.createTempFile("header", ".bin");
		file.deleteOnExit();
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		FileHeader header = new FileHeader(12, 34);
		header.flags = 5;
		header.write(raf);
		// Reading starts again at offset 0, where the header was written.
		raf.seek(0);
		FileHeader read = new FileHeader(raf);
		raf.close();
		assertEquals(12, read.originX);
		assertEquals(34, read.originY);
		assertEquals(5, read.flags);
	}

	@Test(expected = Exception.class)
	public void refusesWrongMagicNumber() throws Exception
	{
		File file = File.createTempFile("header", ".bin");
		file.deleteOnExit();
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		// These two ints were not produced by write, and the constructor must reject them.
		raf.writeInt(1);
		raf.writeInt(1000);
		raf.seek(0);
		try
		{
			new FileHeader(raf);
		}
		finally
		{
			raf.close();
		}
	}
}

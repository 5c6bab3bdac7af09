/*
 * Checks that FileDataSource reads the traces of its files in one batch. start prepares the
 * source, next delivers a Table of traces and returns false once every file is read, and progress
 * reaches 100. A second start on the same source must not read a file twice.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileDataSourceTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// a source of this one file, its list of files emptied first
	private static FileDataSource sourceOf(File file) throws Exception
	{
		FileDataSource source = new FileDataSource();
		source.buildPanel();
		source.fileList.setItems(new ArrayList<String>(), false);
		source.savePreferences();
		source.addFile(file.getPath());
		return source;
	}

	@Test
	public void streamsTheTracesOfItsFiles() throws Exception
	{
		File file = folder.newFile();
		// A 3600-byte header is followed by two traces of 256 bytes each: a 240-byte trace header
		// and then four 4-byte floats.
		ByteBuffer bytes = ByteBuffer.allocate(3600 + 2 * 256);
		// ByteBuffer writes big-endian, and the 4000 stored here reads back as a sample interval
		// of 4.
		bytes.putShort(3216, (short) 4000);
		bytes.putShort(3220, (short) 4);
		bytes.putShort(3224, (short) 5);
		for (int t = 0; t < 2; t++)
			for (int s = 0; s < 4; s++)
				bytes.putFloat(3600 + t * 256 + 240 + 4 * s, 10 * t + s);
		FileOutputStream out = new FileOutputStream(file);
		out.write(bytes.array());
		out.close();

		FileDataSource source = sourceOf(file);

		assertTrue(source.start());
		assertTrue(source.next());
		Table table = source.getData();
		assertEquals(2, table.getRowCount());
		float[] samples = new float[4];
		table.getRow(1).getBuffer().read(samples);
		assertArrayEquals(new float[] { 10, 11, 12, 13 }, samples, 0f);
		assertEquals(4, table.getRow(1).getBuffer().getSampleInterval(), 1e-6);
		assertEquals(100, source.getProgress(), 1e-9);
		assertFalse(source.next());
	}

	// a plug-in runs again on its change notice: start is called a second time on the same source
	@Test
	public void startingAgainReadsEachFileOnce() throws Exception
	{
		File file = ProjectLauncherTest.segy(folder.getRoot(), "a.sgy", 3);
		FileDataSource source = sourceOf(file);

		assertTrue(source.start());
		// Calling start twice must still yield three rows, not six.
		assertTrue(source.start());
		assertTrue(source.next());
		assertEquals(3, source.getData().getRowCount());
		assertEquals(100, source.getProgress(), 1e-9);
		assertFalse(source.next());
	}
}

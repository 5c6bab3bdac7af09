/*
 * Round-trips a QuantizedFrame through a RandomAccessFile, and checks that writing to a closed
 * file throws.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Test;

public class QuantizedFrameTest
{
	@Test
	public void packsSamplesAndReadsThemBackFromAFile() throws Exception
	{
		float[] samples = { 1f, -2f, 0.5f, 4f, -4f, 2f };
		// The -4 and 4 arguments equal the smallest and largest sample, and the 0.05 tolerance
		// below allows for quantization loss.
		QuantizedFrame frame = new QuantizedFrame(6, 1, 0, -4f, 4f, 3, 2, samples);
		File file = File.createTempFile("frame", ".bin");
		file.deleteOnExit();
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		frame.writeTo(raf);
		// Rewinds so the reading constructor starts at the frame's first byte.
		raf.seek(0);
		QuantizedFrame read = new QuantizedFrame(raf);
		raf.close();
		float[] back = new float[6];
		read.dequantizeInto(back);
		for (int i = 0; i < samples.length; i++) assertEquals(samples[i], back[i], 0.05f);
	}

	@Test
	public void reportsAFailedWrite() throws Exception
	{
		QuantizedFrame frame = new QuantizedFrame(2, 1, 0, -1f, 1f, 1, 2, new float[] { 1f, -1f });
		File file = File.createTempFile("frame", ".bin");
		file.deleteOnExit();
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		raf.close();
		try
		{
			frame.writeTo(raf);
			// fail() throws an AssertionError, which is an Error and not an Exception, so the
			// catch below cannot swallow it.
			fail();
		}
		catch (Exception e)
		{
		}
	}
}

/*
 * Writes an axis file by hand, opens it with FrameDataFile and checks that the axes load while the
 * frame data stays unloaded.
 */
import static org.junit.Assert.*;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FrameDataFileTest
{
	@Rule
	public TemporaryFolder work = new TemporaryFolder();

	@Test
	public void openStopsWhereTheBlankFileNamesPutThePropertiesOnTheAxisFile() throws Exception
	{
		// an axis file: first index 0, frames 0..0, 2 rows, their (x, y)
		File prefix = new File(work.getRoot(), "frames");
		// DataOutputStream writes big-endian: four ints, then two (x, y) pairs of doubles.
		DataOutputStream out = new DataOutputStream(new FileOutputStream(prefix));
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(2);
		out.writeDouble(10);
		out.writeDouble(20);
		out.writeDouble(30);
		out.writeDouble(40);
		out.close();

		FrameDataFile frames = new FrameDataFile();
		frames.open(prefix.getPath());

		// the axes load, but the property file and its keys are hidden (blank) names: the open stops there
		assertEquals(30.0, frames.getIndexAxis().getX(0, 1), 0);
		assertFalse(frames.isLoaded());
		// With nothing loaded, frame 0 has no rows.
		assertEquals(0, frames.buildFrame(0).getRowCount());
	}
}

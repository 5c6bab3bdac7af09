/*
 * Runs TraceTableGenerator as a task for project "survey" over a raster set, with values from 0
 * down to −100 in steps of 10. It then reads the written file: an int and a float first, then a
 * header and ten floats for each cell.
 */
import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TraceTableGeneratorTest
{
	@Rule
	public TemporaryFolder work = new TemporaryFolder();

	@Test
	public void writesSlownessSamplesPerRasterCell() throws Exception
	{
		System.setProperty("user.home", work.getRoot().getPath());
		ProjectContext app = ProjectContext.getInstance();
		app.projectName = "survey";
		app.rasterSet = new RasterSet(0, 100, 20, 10, false, false, 2000);
		TraceTableGenerator generator = new TraceTableGenerator();
		generator.startValue = 0;
		generator.endValue = -100;
		generator.stepValue = 10;
		generator.label = "traces";
		// join waits for the task to finish, so the file is complete before it is read.
		ProjectFrame.runTask(generator).join();

		// 3 x 3 cells of 10 samples of 1000 / 2000 m/s
		File file = new File(app.getFolder(), "traces");
		// 8 bytes for the leading int and float, plus 9 cells each holding a HEADER_SIZE header
		// and 10 four-byte floats (40 bytes).
		assertEquals(8 + 9 * (ContourWriter.HEADER_SIZE + 40), file.length());
		DataInputStream in = new DataInputStream(new FileInputStream(file));
		assertEquals(10, in.readInt());
		assertEquals(10.0f, in.readFloat(), 0);
		in.skipBytes(ContourWriter.HEADER_SIZE);
		for (int i = 0; i < 10; i++) assertEquals(0.5f, in.readFloat(), 1e-6f);
		in.close();
	}
}

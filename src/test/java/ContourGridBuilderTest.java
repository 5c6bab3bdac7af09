/*
 * Puts three uniform 2 by 3 charts into LayerLoader, runs ContourGridBuilder as a task, and reads
 * the binary file it writes under the project name. The file starts with the level count and a
 * float, followed for each grid by a header of ContourWriter.HEADER_SIZE bytes and one float per
 * level.
 */
import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ContourGridBuilderTest
{
	@Rule
	public TemporaryFolder work = new TemporaryFolder();

	protected static Chart chart(float value)
	{
		Chart chart = new Chart(0, 0, 10, 10, 2, 3);
		for (float[] row : chart.getValues()) java.util.Arrays.fill(row, value);
		return chart;
	}

	@Test
	public void writesLevelsOfTheGridsThroughContourWriter() throws Exception
	{
		System.setProperty("user.home", work.getRoot().getPath());
		ProjectContext.getInstance().projectName = "survey";
		// the hidden grid names are blank: "" for the top grid, "0" and "1" for the other four
		LayerLoader.items.put("", chart(100));
		LayerLoader.items.put("0", chart(50));
		LayerLoader.items.put("1", chart(20));
		ContourGridBuilder builder = new ContourGridBuilder();
		// join waits for the task's thread, so the file is complete before it is read.
		ProjectFrame.runTask(builder).join();

		File file = new File(ProjectContext.getInstance().getFolder(), "survey");
		DataInputStream in = new DataInputStream(new FileInputStream(file));
		int levels = in.readInt();
		assertEquals(13, levels);
		assertEquals(10.0f, in.readFloat(), 0);
		in.skipBytes(ContourWriter.HEADER_SIZE);
		// The 13 levels are six at 10000, three at 50 and four at 20.
		float[] expected = { 10000, 10000, 10000, 10000, 10000, 10000, 50, 50, 50, 20, 20, 20, 20 };
		for (int i = 0; i < levels; i++) assertEquals(expected[i], in.readFloat(), 0);
		in.close();
		// Eight bytes cover the two leading values, then six grids of a header and thirteen 4-byte
		// floats each: 8 + 6 × (HEADER_SIZE + 52).
		assertEquals(8 + 6 * (ContourWriter.HEADER_SIZE + 4 * levels), file.length());
	}
}

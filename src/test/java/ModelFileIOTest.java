/*
 * Builds a model in memory, a header followed by a 2 by 3 grid of floats, and checks that parse
 * turns it into a two-row table. It then writes the same bytes to a file and expects load to
 * refuse them with IllegalArgumentException.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ModelFileIOTest
{
	@Rule
	public TemporaryFolder work = new TemporaryFolder();

	@Test
	public void parsesTheRowsOfAModelAndStopsAtTheBlankFileModeOfLoad() throws Exception
	{
		// header: format 1000, min, max, rows, columns, data offset; then rows x columns floats
		ByteBuffer model = ByteBuffer.allocate(24 + 2 * 3 * 4);
		model.putInt(1000).putFloat(-1f).putFloat(4f).putInt(2).putInt(3).putInt(24);
		model.putFloat(1f).putFloat(2f).putFloat(3f).putFloat(4f).putFloat(-1f).putFloat(0f);
		ModelFileIO io = new ModelFileIO();
		Table table = io.parse(model);

		assertEquals(2, table.getRowCount());
		float[] row = new float[3];
		// Row 1 is the last three floats written: 4, -1, 0.
		table.getRow(1).getBuffer().read(row);
		assertArrayEquals(new float[] { 4f, -1f, 0f }, row, 0f);

		File file = work.newFile();
		FileOutputStream out = new FileOutputStream(file);
		out.write(model.array());
		out.close();
		try
		{
			io.load(file.getPath());
			fail();
		}
		catch (IllegalArgumentException e)
		{
			// the file mode is a hidden (blank) string
		}
	}
}

/*
 * Builds a small record file, loads it into a FileEntry and checks that choosing rows in a
 * ProjectSplitPane's browser list sends that choice to the ColumnSet player. The player's change
 * listener is the test's only view of what was played.
 */
import static org.junit.Assert.assertArrayEquals;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProjectSplitPaneTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// records selected in the browser are played by the format: first, last and the sample interval
	@Test
	public void selectedRecordsArePlayed() throws Exception
	{
		File file = folder.newFile("a.sgy");
		// The file is a 3600-byte header with three nonzero fields, then three records of 244 zero
		// bytes, so the list has rows 0 to 2 to select.
		DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
		byte[] header = new byte[3600];
		header[3216] = 0x0f; header[3217] = (byte)0xa0;
		header[3221] = 1;
		header[3225] = 1;
		out.write(header);
		out.write(new byte[3 * 244]);
		out.close();
		FileEntry entry = new FileEntry();
		entry.load(file.getPath());
		ColumnSet player = new ColumnSet();
		// This is a one-element array because the anonymous listener can only capture effectively
		// final locals; it keeps the last value sent.
		final float[][] played = new float[1][];
		player.getChangeSupport().addListener(new ValueListener() {
			public void onChanged(Object sender, Object value) {
				played[0] = (float[])value;
			}
		});

		ProjectSplitPane pane = new ProjectSplitPane(entry, player);
		pane.browser.list.setSelectionInterval(1, 2);

		assertArrayEquals(new float[] { 1, 2, 4 }, played[0], 0f);
	}
}

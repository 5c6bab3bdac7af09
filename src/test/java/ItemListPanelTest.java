/*
 * Feeds the item list panel a list of paths and checks which ones applyChanges writes into the
 * import settings. A Swing timer on the event thread closes any message dialog that shows, so a
 * modal message cannot block the test. In the first test, a non-SEG-Y file must be refused and
 * dropped. In the second test, with the static loop flag set, every SEG-Y file is kept and no
 * dialog may appear.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.Timer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ItemListPanelTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// a file that is no SEG-Y file is refused with a message and dropped; the SEG-Y file stays
	@Test
	public void dropsTheFilesThatAreNoSegy() throws Exception
	{
		File segy = ProjectLauncherTest.segy(folder.getRoot(), "a.sgy", 0);
		File text = folder.newFile("notes.txt");
		new FileWriter(text).close();
		// Fires every 150 ms until it finds a showing dialog; it then stops and closes that
		// dialog, standing in for the user's OK.
		final Timer ok = new Timer(150, null);
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing()) {
						ok.stop();
						w.dispose();
					}
			}
		});
		ok.start();

		ImportSettings settings = new ImportSettings();
		ItemListPanel panel = new ItemListPanel(settings);
		// The text file is empty, so nothing about it can pass as a SEG-Y file.
		panel.itemList.setItems(new ArrayList<String>(Arrays.asList(segy.getPath(), text.getPath())), false);
		// The input counts as valid even though it holds a bad file; the file is sorted out only
		// in applyChanges.
		assertTrue(panel.isInputValid());
		panel.applyChanges();

		assertEquals(Arrays.asList(segy.getPath()), settings.paths);
	}

	// with the loop flag set, SEG-Y files are kept without a message, all of them
	@Test
	public void keepsAllSegyFilesWhenTheFlagIsSet() throws Exception
	{
		File first = ProjectLauncherTest.segy(folder.getRoot(), "a.sgy", 0);
		File second = ProjectLauncherTest.segy(folder.getRoot(), "b.sgy", 0);
		// A one-element array lets the anonymous listener record that a dialog appeared.
		final boolean[] message = { false };
		final Timer ok = new Timer(150, null);
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing()) {
						message[0] = true;
						// This timer does not stop itself, so it keeps closing dialogs, and it is
						// stopped in the finally block.
						w.dispose();
					}
			}
		});
		ok.start();

		// The flag is static and outlives the test, so the finally block puts it back to 0.
		ImportSettings.controlFlag = 1;
		try {
			ImportSettings settings = new ImportSettings();
			ItemListPanel panel = new ItemListPanel(settings);
			panel.itemList.setItems(new ArrayList<String>(Arrays.asList(first.getPath(), second.getPath())), false);
			assertTrue(panel.isInputValid());
			panel.applyChanges();

			assertEquals(Arrays.asList(first.getPath(), second.getPath()), settings.paths);
			// No dialog was seen while applyChanges ran, which shows that no message was raised.
			assertEquals(false, message[0]);
		} finally {
			ImportSettings.controlFlag = 0;
			ok.stop();
		}
	}
}

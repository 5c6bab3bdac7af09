/*
 * Runs the CSV exporter as a task with a registered project frame. It checks that the export
 * fails, keeps an error message, and that the frame shows that message in a dialog. Every window
 * is polled for up to about five seconds, 50 tries of 100 ms, since the box may appear after the
 * task ends.
 */
import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CsvExporterTest
{
	@Rule
	public TemporaryFolder work = new TemporaryFolder();

	@Test
	public void failsWithItsErrorMessageWhereTheFileNameIsBlank() throws Exception
	{
		System.setProperty("user.home", work.getRoot().getPath());
		ProjectContext.getInstance().projectName = "survey";
		ProjectFrame frame = new ProjectFrame(false);
		AppContext.getInstance().register(frame);
		CsvExporter exporter = new CsvExporter();
		ProjectFrame.runTask(exporter).join();

		// the hidden file name is blank, so the output path is the project folder itself
		assertTrue(new File(ProjectContext.getInstance().getFolder()).isDirectory());
		assertTrue(exporter.failed);
		assertNotNull(exporter.errorMessage);

		// the main window tells it in a message box
		javax.swing.JOptionPane shown = null;
		for (int i = 0; i < 50 && shown == null; i++) {
			Thread.sleep(100);
			for (java.awt.Window w : java.awt.Window.getWindows())
				if (w.isShowing() && w instanceof javax.swing.JDialog && ((javax.swing.JDialog)w).getContentPane().getComponent(0) instanceof javax.swing.JOptionPane)
					shown = (javax.swing.JOptionPane)((javax.swing.JDialog)w).getContentPane().getComponent(0);
		}
		assertEquals(exporter.errorMessage, shown.getMessage());
		// The frame is disposed so its window does not outlive the test.
		frame.dispose();
	}
}

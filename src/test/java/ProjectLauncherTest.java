import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.Timer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProjectLauncherTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// "open project": the start prompt offers the project saved before, OK opens it in the main window
	@Test
	public void openProjectFrameOpensTheSavedProject() throws Exception
	{
		String home = System.getProperty("user.home");
		System.setProperty("user.home", folder.getRoot().getPath());
		ProjectSession session = new ProjectSession();
		session.setSettings(new ProjectSettings());
		new SessionLoader(session, "survey1");

		final Timer ok = new Timer(200, null);
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing()) {
						ok.stop();
						((JDialog)w).getRootPane().getDefaultButton().doClick();
					}
			}
		});
		ok.start();
		JFrame frame = ProjectLauncher.openProjectFrame(null);

		System.setProperty("user.home", home);
		frame.setVisible(true);
		assertTrue(frame.isShowing());
		assertEquals("survey1", AppContext2.getInstance().getProjectName());
		assertEquals(frame, AppContext.getInstance().getMainFrame());
		frame.dispose();
	}
}

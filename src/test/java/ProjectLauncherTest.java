/*
 * Tests ProjectLauncher's start-up paths end to end. Each test starts a Swing timer through
 * answer, which clicks through the windows the launcher opens while the test thread is blocked in
 * chooseStartupFrame or openProjectFrame. pick chooses a start action by its action command, and
 * later answers fill in wizard pages or dialogs. Helpers write small SEG-Y and layout files and
 * move user.home to the temporary folder, so projects, settings and statics are created there. The
 * tests then check the frame returned, or null, and what ProjectContext holds.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.AbstractButton;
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
		// user.home is moved before the session is saved, so the saved project and the launcher's
		// lookup use the same temporary folder.
		String home = System.getProperty("user.home");
		System.setProperty("user.home", folder.getRoot().getPath());
		ProjectSession session = new ProjectSession();
		session.setSettings(new ProjectSettings());
		// The loader is built only for its effect of saving session survey1 for the prompt to
		// offer.
		new SessionLoader(session, "survey1");

		// Started before openProjectFrame, which does not return until the prompt is answered; it
		// stops itself once it finds a showing dialog.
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
		assertEquals("survey1", ProjectContext.getInstance().getProjectName());
		assertEquals(frame, AppContext.getInstance().getMainFrame());
		frame.dispose();
	}

	// answers the dialogs one after another: each answer takes the first showing window it accepts
	static abstract class Answer
	{
		/**
		 * Returns true when it handled the window, which moves answer on to the next Answer.
		 */
		abstract boolean answer(Window w) throws Exception;
	}

	static Timer answer(final Answer... answers)
	{
		// Index of the answer now waiting, held in an array so the listener can advance it.
		final int[] next = { 0 };
		final Timer timer = new Timer(150, null);
		timer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				for (Window w : Window.getWindows())
					try {
						// Each showing window is offered only to the current answer; a true result
						// advances, so a later window in the same firing can already go to the
						// next answer.
						if (next[0] < answers.length && w.isShowing() && answers[next[0]].answer(w))
							next[0]++;
					} catch (Exception ex) {
						// Checked exceptions from an answer are rethrown unchecked, since
						// actionPerformed cannot declare them.
						throw new RuntimeException(ex);
					}
				// The timer stops once every answer has taken a window; an answer that never
				// matches keeps it polling every 150 ms.
				if (next[0] == answers.length)
					timer.stop();
			}
		});
		timer.start();
		return timer;
	}

	// the start dialog: picks the start action
	static Answer pick(final StartAction action)
	{
		return new Answer() {
			boolean answer(Window w) {
				// The start dialog's buttons are matched by an action command equal to the enum
				// constant's name.
				AbstractButton b = find(w, action.name());
				if (b != null)
					b.doClick();
				return b != null;
			}
		};
	}

	/**
	 * Depth-first search for the first AbstractButton with this action command; a subtree that
	 * matches is searched a second time to return the hit.
	 */
	static AbstractButton find(java.awt.Container c, String command)
	{
		for (java.awt.Component child : c.getComponents()) {
			if (child instanceof AbstractButton && command.equals(((AbstractButton)child).getActionCommand()))
				return (AbstractButton)child;
			if (child instanceof java.awt.Container && find((java.awt.Container)child, command) != null)
				return find((java.awt.Container)child, command);
		}
		return null;
	}

	// a SEG-Y file: the 3600-byte header (4 samples of 4 ms, IBM floats) and traces whose first
	// header word is their number and whose samples are 1.5
	static File segy(File folder, String name, int traces) throws Exception
	{
		File file = new File(folder, name);
		DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
		byte[] header = new byte[3600];
		header[3216] = 0x0f; header[3217] = (byte)0xa0;
		header[3221] = 4;
		header[3225] = 1;
		out.write(header);
		// Each trace has 240 header bytes, its 4-byte number followed by 236 zero bytes, then four
		// 4-byte samples.
		for (int t = 0; t < traces; t++) {
			out.writeInt(t + 1);
			out.write(new byte[236]);
			for (int n = 0; n < 4; n++)
				out.write(new byte[] { 0x41, 0x18, 0, 0 });
		}
		out.close();
		return file;
	}

	// the record layout of the traces: their number, the first word of the trace header, and the second word
	File layout() throws Exception
	{
		File file = new File(folder.getRoot(), "layout.txt");
		FileWriter out = new FileWriter(file);
		// Tab-separated lines give a name, two type fields and a byte offset; offsets 0 and 4
		// select the first and second 4-byte words of the trace header.
		out.write("trace\tInt\tInt\t0\nsecond\tInt\tInt\t4\n");
		out.close();
		return file;
	}

	/**
	 * Moves user.home to the temporary folder, creates the statics folder there, and returns the
	 * old home for the caller to restore.
	 */
	String useWorkFolder()
	{
		String home = System.getProperty("user.home");
		System.setProperty("user.home", folder.getRoot().getPath());
		new File(AppContext.getStaticsPath()).mkdirs();
		return home;
	}

	// ImportSegyExp: the basic wizard (source, options, file list, import page) makes the project and
	// the main window opens it: the traces of its files are the primary table, its database table and
	// its column map, and so they are when the project is opened again
	@Test
	public void importSegyExpOpensTheNewProject() throws Exception
	{
		final File file = segy(folder.getRoot(), "a.sgy", 5);
		final File file2 = segy(folder.getRoot(), "a2.sgy", 3);
		final File layout = layout();
		String home = useWorkFolder();
		// The first answer picks the action on the start dialog; the second fills in the wizard
		// once it shows.
		answer(pick(StartAction.ImportSegyExp), new Answer() {
			boolean answer(Window w) {
				if (!(w instanceof WizardDialog))
					return false;
				WizardDialog wd = (WizardDialog)w;
				((SourcePage)wd.steps.get(0).page).nameField.setText("survey2");
				// Two Next clicks pass the source and options pages, which leaves the file list at
				// step 2.
				wd.nextButton.doClick();
				wd.nextButton.doClick();
				((ItemListPanel)wd.steps.get(2).page).itemList.setItems(new ArrayList<String>(Arrays.asList(file.getPath(), file2.getPath())), true);
				wd.nextButton.doClick();
				DataImportPanel dip = (DataImportPanel)wd.steps.get(3).page;
				dip.filePanel.layoutField.setPath(layout.getPath());
				// postActionEvent makes the path field fire as if Enter had been pressed, so the
				// panel takes up the layout path.
				dip.filePanel.layoutField.pathField.postActionEvent();
				wd.finishButton.doClick();
				return true;
			}
		});
		// Blocks until the timer has answered the start dialog and the wizard, then returns the
		// frame opened or null.
		JFrame frame = ProjectLauncher.chooseStartupFrame(ProjectLauncher.class.getName(), 1, new String[0]);

		assertTrue(frame instanceof ProjectFrame);
		assertEquals("survey2", frame.getTitle());
		frame.dispose();
		// The second pass runs after openProjectFrame has reopened survey2, so the same checks
		// show that the project was saved and reloads.
		for (int open = 0; open < 2; open++) {
			ProjectContext app = ProjectContext.getInstance();
			DataTable table = app.getPrimaryTable();
			assertEquals("survey2", table.getName());
			assertEquals(Arrays.asList("trace", "second"), table.getColumnNames());
			// 5 + 3 = 8 traces; row 7 is the third trace of the second file, so it carries the
			// number 3.
			assertEquals(8, table.getRowCount());
			assertEquals(3, table.getInt(7, 0));
			assertEquals(8, app.getDataService().query("t", "SELECT * FROM \"survey2\"", 0).getRowCount());
			assertEquals(8, app.getDataModel().getColumnMap().getRowCount());
			// Row 4 is the fifth trace of the first file, numbered 5.
			assertEquals(5, app.getDataModel().getColumnMap().getInt(4, 0));
			assertEquals(2, app.getResults().size());
			assertEquals(file2.getPath(), app.getResults().get(1).path);
			assertEquals(3, app.getResults().get(1).size);
			// 4 matches the samples per trace that segy writes.
			assertEquals(4, app.getResults().get(1).stats.getElementCount());
			assertEquals(4, app.getSampleCount());
			ProjectLauncher.openProjectFrame("survey2").dispose();
		}
		System.setProperty("user.home", home);
	}

	// ImportSegy: the extended wizard (source, options, file list, datum, offsets, field and trace
	// pages) makes the project with the values its pages set
	@Test
	public void importSegySavesWhatItsPagesSet() throws Exception
	{
		final File file = segy(folder.getRoot(), "b.sgy", 2);
		String home = useWorkFolder();
		answer(pick(StartAction.ImportSegy), new Answer() {
			boolean answer(Window w) {
				if (!(w instanceof WizardDialog))
					return false;
				WizardDialog wd = (WizardDialog)w;
				((SourcePage)wd.steps.get(0).page).nameField.setText("survey3");
				wd.nextButton.doClick();
				wd.nextButton.doClick();
				((ItemListPanel)wd.steps.get(2).page).itemList.setItems(new ArrayList<String>(Arrays.asList(file.getPath())), true);
				wd.nextButton.doClick();
				((DatumPage)wd.steps.get(3).page).gridXField.setText("12");
				// Six Next clicks move from the datum page at step 3 to the trace page at step 9.
				for (int i = 3; i < 9; i++)
					wd.nextButton.doClick();
				((TracePage)wd.steps.get(9).page).fields[0].setText("2.5");
				wd.finishButton.doClick();
				return true;
			}
		});
		JFrame frame = ProjectLauncher.chooseStartupFrame(ProjectLauncher.class.getName(), 1, new String[0]);

		System.setProperty("user.home", home);
		assertEquals("survey3", frame.getTitle());
		// gridX and weightA come back as the values typed on the datum and trace pages, 12 and
		// 2.5.
		assertEquals(12, ProjectContext.getInstance().getProjectSettings().gridX);
		assertEquals(2.5f, ProjectContext.getInstance().getProjectSettings().weightA, 0f);
		frame.dispose();
	}

	// ImportMarine2D: the wizard (source, file list, import page) runs through; saving the project then
	// stops because ProjectLauncher's attribute keys are blank (the name's key is overwritten by the
	// file list's), so no window opens
	@Test
	public void importMarine2DStopsWhereTheProjectIsSaved() throws Exception
	{
		final File file = segy(folder.getRoot(), "c.sgy", 2);
		final File layout = layout();
		String home = useWorkFolder();
		final boolean[] finished = { false };
		answer(pick(StartAction.ImportMarine2D), new Answer() {
			boolean answer(Window w) {
				if (!(w instanceof WizardDialog))
					return false;
				WizardDialog wd = (WizardDialog)w;
				((SourcePage)wd.steps.get(0).page).nameField.setText("line1");
				wd.nextButton.doClick();
				((ItemListPanel)wd.steps.get(1).page).itemList.setItems(new ArrayList<String>(Arrays.asList(file.getPath())), true);
				wd.nextButton.doClick();
				DataImportPanel dip = (DataImportPanel)wd.steps.get(2).page;
				dip.filePanel.layoutField.setPath(layout.getPath());
				dip.filePanel.layoutField.pathField.postActionEvent();
				wd.finishButton.doClick();
				// accepted is read right after Finish, so it records whether the wizard took the
				// input even though no frame opens.
				finished[0] = wd.accepted;
				return true;
			}
		});
		JFrame frame = ProjectLauncher.chooseStartupFrame(ProjectLauncher.class.getName(), 1, new String[0]);

		System.setProperty("user.home", home);
		assertTrue(finished[0]);
		assertEquals(null, frame);
	}

	// ImportSei2D: a chosen file that is no SEG-Y file is refused with a message, and no project is made
	@Test
	public void importSei2DRefusesAFileThatIsNoSegy() throws Exception
	{
		final File file = new File(folder.getRoot(), "notes.txt");
		// An empty text file, which the import must refuse.
		new FileWriter(file).close();
		String home = useWorkFolder();
		final boolean[] refused = { false };
		// The first answer selects the file in the chooser and the second closes the message pane;
		// refused is set only once that pane appears.
		answer(pick(StartAction.ImportSei2D), new Answer() {
			boolean answer(Window w) {
				javax.swing.JFileChooser chooser = findChooser(w);
				if (chooser == null)
					return false;
				chooser.setSelectedFile(file);
				chooser.approveSelection();
				return true;
			}
		}, new Answer() {
			boolean answer(Window w) {
				// An option pane dialog is recognized by a JOptionPane as the first component of
				// its content pane.
				if (!(w instanceof JDialog) || !(((JDialog)w).getContentPane().getComponent(0) instanceof javax.swing.JOptionPane))
					return false;
				refused[0] = true;
				// Disposing the message window lets the blocked import go on and return.
				w.dispose();
				return true;
			}
		});
		JFrame frame = ProjectLauncher.chooseStartupFrame(ProjectLauncher.class.getName(), 1, new String[0]);

		System.setProperty("user.home", home);
		assertTrue(refused[0]);
		assertEquals(null, frame);
	}

	/**
	 * The same depth-first search as find, here for the first JFileChooser.
	 */
	static javax.swing.JFileChooser findChooser(java.awt.Container c)
	{
		for (java.awt.Component child : c.getComponents()) {
			if (child instanceof javax.swing.JFileChooser)
				return (javax.swing.JFileChooser)child;
			if (child instanceof java.awt.Container && findChooser((java.awt.Container)child) != null)
				return findChooser((java.awt.Container)child);
		}
		return null;
	}

	// Synthetic2D: the window of the synthetic 2D model opens as the program's window
	@Test
	public void synthetic2DOpensItsWindow() throws Exception
	{
		// Only the pick needs answering, since choosing the action opens the window directly.
		answer(pick(StartAction.Synthetic2D));
		JFrame frame = ProjectLauncher.chooseStartupFrame(ProjectLauncher.class.getName(), 1, new String[0]);

		assertTrue(frame instanceof Synthetic2DFrame);
		assertEquals(frame, AppContext.getInstance().getMainFrame());
		frame.dispose();
	}

	// ImportMultiple: the table of project names and files is finished with one row; saving its project
	// then stops because ProjectLauncher's column names and attribute keys are blank, so no window opens
	@Test
	public void importMultipleStopsWhereTheProjectsAreSaved() throws Exception
	{
		final File file = segy(folder.getRoot(), "d.sgy", 2);
		String home = useWorkFolder();
		final boolean[] finished = { false };
		answer(pick(StartAction.ImportMultiple), new Answer() {
			boolean answer(Window w) {
				// find compares action commands, and a button without its own command defaults to
				// its text, so the look and feel's OK text finds the OK button.
				AbstractButton ok = find(w, javax.swing.UIManager.getString("OptionPane.okButtonText"));
				javax.swing.JTable table = (javax.swing.JTable)findType(w, javax.swing.JTable.class);
				if (ok == null || table == null)
					return false;
				((javax.swing.table.DefaultTableModel)table.getModel()).addRow(new Object[] { "survey4", file.getPath() });
				ok.doClick();
				// The dialog no longer showing after OK is taken to mean it finished.
				finished[0] = !w.isShowing();
				return true;
			}
		});
		JFrame frame = ProjectLauncher.chooseStartupFrame(ProjectLauncher.class.getName(), 1, new String[0]);

		System.setProperty("user.home", home);
		assertTrue(finished[0]);
		assertEquals(null, frame);
	}

	/**
	 * Depth-first search for the first component of the given class or one of its subclasses.
	 */
	static java.awt.Component findType(java.awt.Container c, Class<?> type)
	{
		for (java.awt.Component child : c.getComponents()) {
			if (type.isInstance(child))
				return child;
			if (child instanceof java.awt.Container && findType((java.awt.Container)child, type) != null)
				return findType((java.awt.Container)child, type);
		}
		return null;
	}

	// ImportGLI: SelectionDialog stops building itself at its blank layout constraint and never shows,
	// so there is no result and no project
	@Test
	public void importGliEndsWithoutAProject() throws Exception
	{
		// Only the pick is answered; chooseStartupFrame has to return null by itself.
		answer(pick(StartAction.ImportGLI));
		assertEquals(null, ProjectLauncher.chooseStartupFrame(ProjectLauncher.class.getName(), 1, new String[0]));
	}

	// Merge: FileSelectDialog stops building itself at its blank layout constraint and never shows, so
	// MergeWizard has no session and no project is merged
	@Test
	public void mergeEndsWithoutAProject() throws Exception
	{
		// Only the pick is answered; chooseStartupFrame has to return null by itself.
		answer(pick(StartAction.Merge));
		assertEquals(null, ProjectLauncher.chooseStartupFrame(ProjectLauncher.class.getName(), 1, new String[0]));
	}
}

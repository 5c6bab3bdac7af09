/*
 * Drives each item of the main window's menu through its action listener and checks the visible
 * effect: files saved by search, the toggle flag, the windows that open, and what is printed on
 * standard output and standard error. Each test builds a new main window and registers it before
 * it runs, and all windows are disposed after it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainMenuTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * A new frame and menu are made for each test by openMainWindow.
	 */
	ProjectFrame frame;
	MainMenu menu;

	@Before
	public void openMainWindow()
	{
		frame = new ProjectFrame(false);
		// The frame is registered with the app context before the menu is used.
		AppContext.getInstance().register(frame);
		menu = menuOn(frame, MainMenu.class);
	}

	@After
	public void close()
	{
		// Disposing every window stops dialogs or tools from one test from being found by
		// showing() in the next.
		for (Window w : Window.getWindows())
			w.dispose();
	}

	// the menu of this class on the main window's menu bar: the listener of its items
	static <T> T menuOn(ProjectFrame frame, Class<T> type)
	{
		JMenuBar bar = frame.getJMenuBar();
		// Walks every item of every menu on the bar and returns the first action listener of the
		// requested class.
		for (int i = 0; i < bar.getMenuCount(); i++)
			for (int k = 0; k < bar.getMenu(i).getItemCount(); k++) {
				JMenuItem item = bar.getMenu(i).getItem(k);
				// getItem returns null for separators, so those are skipped.
				if (item != null)
					for (ActionListener l : item.getActionListeners())
						if (type.isInstance(l))
							return type.cast(l);
			}
		// null when no item on the bar has a listener of that class.
		return null;
	}

	static void choose(ActionListener menu, JMenuItem item)
	{
		// The item is the event's source and the only thing that changes between calls, so the
		// listener must tell items apart by it.
		menu.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, ""));
	}

	static Window showing(Class<?> type)
	{
		// Returns a window of the given class only when it is currently showing; disposed or
		// hidden ones do not count.
		for (Window w : Window.getWindows())
			if (type.isInstance(w) && w.isShowing())
				return w;
		return null;
	}

	// what the job prints on the error stream (ErrorLogger's)
	static String errors(Runnable job)
	{
		// Swaps standard error for an in-memory buffer and puts the real stream back in finally,
		// even when the job throws.
		PrintStream err = System.err;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Auto-flush is on, so everything printed is in the buffer when it is read.
		System.setErr(new PrintStream(bytes, true));
		try {
			job.run();
		} finally {
			System.setErr(err);
		}
		return bytes.toString();
	}

	// search: the value asked for is queried in the database for each record key 10..989 and the
	// non-empty tables are saved to the temp folder, named by the key. The query's and the file name's
	// other pieces are blank, so the value typed is the query but for the key at its end.
	@Test
	public void searchSavesTheNonEmptyTablesOfTheQueries() throws Exception
	{
		// The real home and temp folders are saved here and restored after the search.
		String home = System.getProperty("user.home");
		String temp = System.getProperty("java.io.tmpdir");
		System.setProperty("user.home", folder.getRoot().getPath());
		System.setProperty("java.io.tmpdir", folder.getRoot().getPath() + File.separator);
		// When the input dialog shows, this timer fills in the query and presses OK, then stops.
		final Timer answer = new Timer(150, null);
		answer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing()) {
						answer.stop();
						// A dialog built by JOptionPane has the option pane as the first component
						// of its content pane.
						JOptionPane pane = (JOptionPane)((JDialog)w).getContentPane().getComponent(0);
						// SYSTEM_RANGE(1, 12) yields rows 1 to 12, so with each key appended, keys
						// 10, 11 and 12 return a row and 13 onward return nothing.
						pane.setInputValue("SELECT X FROM SYSTEM_RANGE(1, 12) WHERE X = ");
						pane.setValue(JOptionPane.OK_OPTION);
					}
			}
		});
		answer.start();
		// invokeAndWait runs the menu action on the event thread and returns only when it is done.
		// The timer still fires inside the modal dialog's event loop.
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				choose(menu, menu.searchItem);
			}
		});
		// These are restored without a finally, so a failure before this point leaves them
		// redirected.
		System.setProperty("user.home", home);
		System.setProperty("java.io.tmpdir", temp);
		assertTrue(new File(folder.getRoot(), "10").exists());
		assertTrue(new File(folder.getRoot(), "12").exists());
		// Key 13 lies outside 1 to 12, so its table is empty and no file is saved for it.
		assertFalse(new File(folder.getRoot(), "13").exists());
	}

	// toggle: flips the toggle (the item's two labels are blank)
	@Test
	public void toggleFlipsTheToggle()
	{
		// The flag is read before the toggle so the test works from either starting state.
		boolean before = ProjectContext.getInstance().toggleEnabled;
		choose(menu, menu.toggleItem);
		assertEquals(!before, ProjectContext.getInstance().toggleEnabled);
	}

	@Test
	public void viewerOpensTheViewer()
	{
		choose(menu, menu.viewerItem);
		assertTrue(showing(Viewer.class) != null);
	}

	// test: each of the 24 sample floats is encoded as an IBM float and decoded by FloatCodec without
	// a fault; the line printed for each is blank (its format is)
	@Test
	public void testEncodesAndDecodesTheSampleFloats()
	{
		// Standard output is captured at the same time as standard error, and restored in finally.
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		String errors;
		try {
			errors = errors(new Runnable() {
				public void run() {
					choose(menu, menu.testItem);
				}
			});
		} finally {
			System.setOut(out);
		}
		assertEquals("", errors);
		// split with limit −1 keeps the empty piece after the last newline, so the count of pieces
		// minus one equals the count of newlines. For example, "a\nb\n" gives 3 pieces, which is 2
		// lines.
		assertEquals(24, bytes.toString().split("\n", -1).length - 1);
	}

	@Test
	public void launchOpensATool()
	{
		choose(menu, menu.launchItem);
		assertTrue(showing(Tool.class) != null);
	}

	// scan: the default folder's name is blank, so there is no folder and nothing is split
	@Test
	public void scanStopsAtTheBlankDefaultFolder()
	{
		// Nothing on standard error means the scan stopped without logging a failure.
		assertEquals("", errors(new Runnable() {
			public void run() {
				choose(menu, menu.scanItem);
			}
		}));
	}

	// reset: logs a failure
	@Test
	public void resetLogsAFailure()
	{
		// The failure is an exception logged to standard error.
		assertTrue(errors(new Runnable() {
			public void run() {
				choose(menu, menu.resetItem);
			}
		}).contains("java.lang.Exception"));
	}

	@Test
	public void helpShowsTheHelpWindow()
	{
		choose(menu, menu.helpItem);
		assertTrue(showing(HelpWindow.class) != null);
	}
}

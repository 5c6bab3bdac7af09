/*
 * Before each test, a ProjectFrame is opened and registered with the application context, and its
 * SettingsMenu is found. Each test chooses an item through the MainMenuTest helpers and checks the
 * stored preferences or the frame's tabs. After each test, the preference written is removed and
 * the window disposed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.prefs.Preferences;

import javax.swing.JScrollPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SettingsMenuTest
{
	/**
	 * Both fields are rebuilt before every test by openMainWindow, so no test sees another test's
	 * window or menu.
	 */
	ProjectFrame frame;
	SettingsMenu menu;

	// the main window in the front-end mode (the program's mode): its menu has the view items
	@Before
	public void openMainWindow()
	{
		frame = new ProjectFrame(false);
		AppContext.getInstance().register(frame);
		menu = MainMenuTest.menuOn(frame, SettingsMenu.class);
	}

	@After
	public void close()
	{
		// Removes what the mode and check-item tests wrote, so the next test starts without a
		// stored value.
		Preferences.userRoot().remove("");
		frame.dispose();
	}

	// a mode item saves its mode; the key of the mode (and of the check item) is blank
	@Test
	public void modeItemSavesTheMode()
	{
		MainMenuTest.choose(menu, menu.swingModeItem);
		// −1 as the default shows that the value was really stored, since a missing key would
		// return it.
		assertEquals(AppContext.SWING_MODE, Preferences.userRoot().getInt("", -1));

		// the next start reads it back: the menu is built without the view items
		assertEquals(AppContext.SWING_MODE, AppContext.getInstance().getMode());
		assertEquals(null, new SettingsMenu(new javax.swing.JMenuBar()).primaryItem);
	}

	@Test
	public void checkItemFlipsItsPreference()
	{
		// Stored as true first so the flip has a known start; choosing the item must leave false
		// in both the preference and the item's state.
		Preferences.userRoot().putBoolean("", true);
		MainMenuTest.choose(menu, menu.toggleItem);
		assertFalse(Preferences.userRoot().getBoolean("", true));
		assertFalse(menu.toggleItem.getState());
	}

	@Test
	public void viewItemsShowTheTablesInTabs()
	{
		// The names set here are the titles expected on the two tabs that the view items open.
		ProjectContext.getInstance().getPrimaryTable().setName("sources");
		ProjectContext.getInstance().getSecondaryTable().setName("receivers");
		MainMenuTest.choose(menu, menu.primaryItem);
		MainMenuTest.choose(menu, menu.secondaryItem);
		assertEquals("sources", frame.tabs.getTitleAt(0));
		assertEquals("receivers", frame.tabs.getTitleAt(1));
		// The selected tab must be a scroll pane, which holds the table view.
		assertTrue(frame.tabs.getSelectedComponent() instanceof JScrollPane);
	}

	// the system widget opens in a tab without being selected
	@Test
	public void openItemOpensTheSystemWidget()
	{
		MainMenuTest.choose(menu, menu.openItem);
		// The frame is new for each test, so the widget's tab is the first one.
		assertTrue(frame.tabs.getComponentAt(0) instanceof SystemWidget);
	}
}

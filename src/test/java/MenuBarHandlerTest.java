/*
 * Checks the reset item of MenuBarHandler end to end, with user.home pointed at a temporary
 * folder. A frame is built and registered with AppContext, the view angle is changed, and the item
 * is chosen through MainMenuTest's helper. The result is then checked twice: by reinitializing
 * AppContext from a fresh PropertyFile, and by loading the written settings file directly.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MenuBarHandlerTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// reset: sets the setting, writes the settings to the work folder, turns the layers on and resets
	// the project's view
	@Test
	public void resetAppliesTheSettingAndResetsTheView() throws Exception
	{
		String home = System.getProperty("user.home");
		System.setProperty("user.home", folder.getRoot().getPath());
		ProjectFrame frame = new ProjectFrame(false);
		AppContext.getInstance().register(frame);
		MenuBarHandler menu = MainMenuTest.menuOn(frame, MenuBarHandler.class);
		// The angle starts at 1, so the final check for 0 can only pass if the reset changed it.
		ProjectContext.getInstance().getViewState().setAngle(1);
		MainMenuTest.choose(menu, menu.resetItem);

		// the next start loads the setting again
		AppContext.getInstance().settings = new PropertyFile();
		AppContext.getInstance().initialize();
		assertTrue(AppContext.getInstance().getSettings().properties.containsValue("true"));
		System.setProperty("user.home", home);
		PropertyFile saved = new PropertyFile();
		saved.load(new File(folder.getRoot(), ".seismic-work/settings.properties").getPath());
		assertTrue(saved.properties.containsValue("true"));
		assertTrue(ViewManager.toggleLayers);
		assertEquals(0, ProjectContext.getInstance().getViewState().getAngle(), 0);
		frame.dispose();
	}
}

/*
 * Checks that the external tool menu is disabled, yet choosing its item directly opens a ToolPanel
 * in the frame's tabs.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExternalToolMenuTest
{
	// the menu is disabled; its item, called directly, opens the tool's panel in a tab
	@Test
	public void itemOpensTheToolPanel()
	{
		ProjectFrame frame = new ProjectFrame(false);
		// The frame is registered with the app context before the menu item acts.
		AppContext.getInstance().register(frame);
		ExternalToolMenu menu = MainMenuTest.menuOn(frame, ExternalToolMenu.class);
		assertFalse(menu.menu.isEnabled());
		MainMenuTest.choose(menu, menu.openItem);
		assertTrue(frame.tabs.getSelectedComponent() instanceof ToolPanel);
		frame.dispose();
	}
}

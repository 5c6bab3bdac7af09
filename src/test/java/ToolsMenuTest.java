/*
 * Opens a main window, chooses the tools menu's primary item and checks that a HelpWindow is
 * showing, then disposes both windows.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ToolsMenuTest
{
	@Test
	public void itemOpensTheHelpWindow()
	{
		ProjectFrame frame = new ProjectFrame(false);
		AppContext.getInstance().register(frame);
		ToolsMenu menu = MainMenuTest.menuOn(frame, ToolsMenu.class);
		MainMenuTest.choose(menu, menu.primaryItem);
		HelpWindow help = (HelpWindow)MainMenuTest.showing(HelpWindow.class);
		assertTrue(help != null);
		help.dispose();
		frame.dispose();
	}
}

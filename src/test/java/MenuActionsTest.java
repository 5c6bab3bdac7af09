/*
 * Opens a panel by its class name through the app's menu actions and checks that it becomes the
 * selected tab of the registered main window.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuActionsTest
{
	// a part opened by class name shows in a tab of the main window
	@Test
	public void openWidgetShowsThePartInATabOfTheMainWindow() throws Exception
	{
		ProjectFrame frame = new ProjectFrame(false);
		// The frame must be registered first, so that openWidget has a main window to put the tab
		// in.
		AppContext.getInstance().register(frame);
		AppContext.getInstance().getMenuActions().openWidget(EntryListPanel.class.getName(), "list", "list", true);
		assertTrue(frame.tabs.getSelectedComponent() instanceof EntryListPanel);
		// The frame is disposed so that it does not stay open for later tests.
		frame.dispose();
	}
}

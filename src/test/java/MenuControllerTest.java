/*
 * Checks that choosing the first item of a MenuController on a registered frame selects a
 * ReportPanel tab in that frame.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuControllerTest
{
	@Test
	public void itemOpensTheReportPanel()
	{
		ProjectFrame frame = new ProjectFrame(false);
		AppContext.getInstance().register(frame);
		MenuController menu = MainMenuTest.menuOn(frame, MenuController.class);
		MainMenuTest.choose(menu, menu.firstItem);
		assertTrue(frame.tabs.getSelectedComponent() instanceof ReportPanel);
		frame.dispose();
	}
}

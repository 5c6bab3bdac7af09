/*
 * Checks how a split view panel is put together. The left side is a navigation panel with one
 * detail tab that holds the source and the navigator's data source. The navigator is the second
 * component of the right-hand form panel.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class SplitViewPanelTest
{
	@Test
	public void showsDetailPageOfSourceAndNavigator()
	{
		DataSource source = new DataSource();
		SplitViewPanel panel = new SplitViewPanel(source);
		NavigationPanel pages = (NavigationPanel) panel.getLeftComponent();
		assertEquals(1, pages.getTabCount());
		DetailPanel detail = (DetailPanel) pages.getComponentAt(0);
		assertSame(source, detail.source);
		assertSame(panel.navigator.getDataSource(), detail.view);
		assertSame(panel.navigator, ((FormPanel) panel.getRightComponent()).getComponent(1));
	}
}

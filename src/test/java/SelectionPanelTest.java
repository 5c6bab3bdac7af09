/*
 * Creates one three-column table through a freshly built data service. It then checks that the
 * selection panel is enabled, offers the table, lists its columns and returns the chosen third
 * column.
 */
import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SelectionPanelTest
{
	@Rule
	public TemporaryFolder work = new TemporaryFolder();

	@Test
	public void offersTheDatabaseTablesAndTheirColumns() throws Exception
	{
		// user.home is moved first and dataService cleared, so getDataService builds a new service
		// after the home folder has changed.
		System.setProperty("user.home", work.getRoot().getPath());
		ProjectContext app = ProjectContext.getInstance();
		app.dataService = null;
		app.getDataService().execute("CREATE TABLE LINES(X DOUBLE, Y DOUBLE, Z DOUBLE)");

		SelectionPanel panel = new SelectionPanel();
		assertTrue(panel.enabledBox.isEnabled());
		assertEquals("LINES", panel.listSelector.getSelectedValue());
		// One item for each column X, Y and Z.
		assertEquals(3, panel.thirdSelector.getItemCount());
		panel.thirdSelector.setSelectedValue("Z");
		assertEquals("Z", panel.getThirdValue());

		// the query's SQL (a format of the table's name) is hidden (blank): no table is read
		panel.enabledBox.setSelected(true);
		assertNull(panel.buildResult());
	}
}

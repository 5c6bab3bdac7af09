/*
 * Creates a two-row table in a fresh project database and opens a tabbed pane on it. The test
 * checks the three tabs: the summary shows the rows, the query tab offers the columns and the meta
 * tab lists them.
 */
import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LayerTabbedPaneTest
{
	@Rule
	public TemporaryFolder work = new TemporaryFolder();

	@Test
	public void showsTheLayersRowsAndOffersItsColumnsToTheQuery() throws Exception
	{
		System.setProperty("user.home", work.getRoot().getPath());
		ProjectContext.getInstance().dataService = null;
		DataService service = ProjectContext.getInstance().getDataService();
		service.execute("CREATE TABLE \"wells\" (\"x\" DOUBLE PRECISION, \"y\" DOUBLE PRECISION, \"depth\" DOUBLE PRECISION)");
		// Two rows, so the depth of the second row is 60.
		service.execute("INSERT INTO \"wells\" VALUES (1, 2, 30), (4, 5, 60)");

		LayerTabbedPane pane = new LayerTabbedPane(service, "wells", Registry.Geometry);

		assertEquals(3, pane.getTabCount());
		assertEquals(2, pane.summaryTab.table.getRowCount());
		// The DOUBLE value 60 is shown as the text "60.0".
		assertEquals("60.0", pane.summaryTab.table.getValueAt(1, 2));
		assertEquals(3, pane.queryTab.valueCombo.getItemCount());
		// The meta tab has one row per column; row 2 is the third column, depth.
		assertEquals("depth", pane.metaTab.table.getValueAt(2, 0));
	}
}

/*
 * Fills two tables in a fresh project database and opens the widget. The test checks that the
 * first table is shown at once and that export adds a report carrying the widget's session and the
 * typed node count as its layer count. It then checks that picking the second table in the profile
 * combo shows that one.
 */
import static org.junit.Assert.*;

import java.awt.event.ActionEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LwrsWidgetTest
{
	@Rule
	public TemporaryFolder work = new TemporaryFolder();

	@Test
	public void theChosenProfileFillsTheViewsAndExportSubmitsItsReport() throws Exception
	{
		System.setProperty("user.home", work.getRoot().getPath());
		ProjectContext app = ProjectContext.getInstance();
		app.dataService = null;
		app.getDataService().execute("CREATE TABLE \"first\" (\"x\" DOUBLE PRECISION, \"t1\" DOUBLE PRECISION, \"t2\" DOUBLE PRECISION)");
		// The first row's t2 is NULL, so t2 has two values while x and t1 have three.
		app.getDataService().execute("INSERT INTO \"first\" VALUES (0, 10, NULL), (1, 12, 20), (2, 15, 22)");
		app.getDataService().execute("CREATE TABLE \"second\" (\"x\" DOUBLE PRECISION)");
		app.getDataService().execute("INSERT INTO \"second\" VALUES (5)");
		LwrsWidget widget = (LwrsWidget) Class.forName("LwrsWidget").newInstance();

		// the first table is shown as soon as the widget opens
		assertEquals(3, widget.tableView.table.getRowCount());
		// The summary cell at row 1, column 1 holds the integer 2.
		assertEquals(2, widget.summaryPanel.table.getValueAt(1, 1));

		widget.nodeCountField.setText("60");
		widget.actionPerformed(new ActionEvent(widget.exportButton, 0, null));
		// The report just added is the last one in the shared list.
		ReportData report = app.reports.get(app.reports.size() - 1);
		assertSame(widget.getSession(), report.profile);
		// 60 was typed in the node count field and comes back as the report's layer count.
		assertEquals(60, report.parameters.layerCount);

		// choosing another table shows that one
		widget.profilePanel.profileCombo.setSelectedItem("second");
		// The second table has one row.
		assertEquals(1, widget.tableView.table.getRowCount());
	}
}

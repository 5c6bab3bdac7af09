/*
 * Drives the kriging widget through its action handler. One test checks that refresh lists the
 * database tables and the chosen table's columns. The other replaces the data service's query with
 * a fixed table and checks which rows become samples: a row is used only when its x, y and value
 * cells are all numbers.
 */
import static org.junit.Assert.*;

import java.awt.event.ActionEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class KrigingTestWidgetTest
{
	@Rule
	public TemporaryFolder work = new TemporaryFolder();

	@Test
	public void refreshListsTheDatabaseTablesAndTheColumnsOfTheChosenOne() throws Exception
	{
		System.setProperty("user.home", work.getRoot().getPath());
		// Drops any data service left by an earlier test, before the table is created through
		// getDataService.
		ProjectContext.getInstance().dataService = null;
		KrigingTestWidget widget = (KrigingTestWidget) Class.forName("KrigingTestWidget").newInstance();
		ProjectContext.getInstance().getDataService().execute("CREATE TABLE \"wells\" (\"x\" DOUBLE PRECISION, \"y\" DOUBLE PRECISION, \"depth\" DOUBLE PRECISION)");

		widget.actionPerformed(new ActionEvent(widget.refreshButton, 0, null));

		assertEquals("wells", widget.tableSelector.getSelectedValue());
		assertEquals(3, widget.yColumnSelector.getItemCount());
		// The columns are listed in table order, so depth, the third column, is at index 2.
		assertEquals("depth", widget.yColumnSelector.getItemAt(2));
	}

	@Test
	public void theSamplesAreTheRowsWhoseThreeCellsAreNumbers() throws Exception
	{
		System.setProperty("user.home", work.getRoot().getPath());
		// It is final so the anonymous data service can return it.
		final MemTable wells = new MemTable();
		wells.addColumn("x", ColumnType.Double);
		wells.addColumn("y", ColumnType.Double);
		wells.addColumn("depth", ColumnType.Text);
		// "dry" is not a number, so row 1 must be left out of the samples.
		String[] depths = { "12.5", "dry", "7" };
		for (int r = 0; r < depths.length; r++)
		{
			wells.addRow();
			// Row r gets x = 100·r and y = 50·r: (0,0), (100,50) and (200,100).
			wells.setDouble(r, 0, 100 * r);
			wells.setDouble(r, 1, 50 * r);
			wells.setText(r, 2, depths[r]);
		}
		// the query text of the samples is hidden (blank): the database hands back the table as that query would
		ProjectContext.getInstance().dataService = new DataService(work.newFolder("db").getPath())
		{
			@Override
			public DataTable query(String name, String sql, int maxRows)
			{
				return wells;
			}
		};
		try
		{
			// The table is also created in the service's own database, before the widget is built.
			ProjectContext.getInstance().getDataService().execute("CREATE TABLE \"wells\" (\"x\" DOUBLE PRECISION, \"y\" DOUBLE PRECISION, \"depth\" VARCHAR)");
			KrigingTestWidget widget = (KrigingTestWidget) Class.forName("KrigingTestWidget").newInstance();
			widget.xColumnSelector.setSelectedValue("x");
			widget.yColumnSelector.setSelectedValue("y");
			widget.valueColumnSelector.setSelectedValue("depth");

			// The fit button is the action whose handling fills xCoords, yCoords and zValues.
			widget.actionPerformed(new ActionEvent(widget.fitExponentialButton, 0, null));

			// Only rows 0 and 2 remain: x 0 and 200, y 0 and 100, values 12.5 and 7.
			assertArrayEquals(new double[] { 0, 200 }, widget.xCoords, 0);
			assertArrayEquals(new double[] { 0, 100 }, widget.yCoords, 0);
			assertArrayEquals(new double[] { 12.5, 7 }, widget.zValues, 0);
		}
		finally
		{
			// Removes the overriding service from the shared context, so later tests do not get
			// the fixed table.
			ProjectContext.getInstance().dataService = null;
		}
	}
}

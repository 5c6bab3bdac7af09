/*
 * Stores a layer table with one well at x 10 with depth 12.5, and sets a secondary table with one
 * row at 10.2 whose static value is -1. It then runs the analysis dialog's fill through its OK
 * button and its Cancel button. The secondary table is restored in finally because ProjectContext
 * is a shared singleton that later tests read.
 */
import static org.junit.Assert.*;

import java.awt.event.ActionEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AnalysisDialogTest
{
	@Rule
	public TemporaryFolder work = new TemporaryFolder();

	@Test
	public void theFillFromTheNearestValuesOfALayerStopsAtItsHiddenQuery() throws Exception
	{
		System.setProperty("user.home", work.getRoot().getPath());
		ProjectContext app = ProjectContext.getInstance();
		app.dataService = null;
		MemTable layer = new MemTable();
		layer.setName("wells");
		layer.addColumn("x", ColumnType.Double);
		layer.addColumn("depth", ColumnType.Double);
		layer.setDouble(layer.addRow(), 0, 10);
		layer.setDouble(0, 1, 12.5);
		app.getDataService().addTable(layer);
		// Row 0 of the layer is written so the database holds the well's values.
		app.getDataService().writeTable(layer, 0);
		// the coordinate column of the table is named by a hidden (blank) name
		MemTable table = new MemTable();
		table.addColumn("", ColumnType.Double);
		table.addColumn("static", ColumnType.Double);
		table.setDouble(table.addRow(), 0, 10.2);
		table.setDouble(0, 1, -1);
		app.secondaryTable = table;
		try
		{
			// the mode names are hidden (blank): "" chooses the secondary table
			AnalysisDialog dialog = new AnalysisDialog("");
			dialog.showDialog();
			// Each box is set by value, so these names must match the columns and table created
			// above.
			dialog.targetBox.setSelectedValue("static");
			dialog.primaryBox.setSelectedValue("wells");
			dialog.xBox.setSelectedValue("x");
			dialog.resultBox.setSelectedValue("depth");
			dialog.actionPerformed(new ActionEvent(dialog.okButton, 0, null));

			// the query of the layer's values is hidden (blank): the database refuses it and nothing is filled
			assertEquals(-1.0, table.getDouble(0, 1), 0);
			// The dialog is still displayable, so a failed OK leaves it open.
			assertTrue(dialog.isDisplayable());

			// Cancel closes the dialog without running the fill
			dialog.actionPerformed(new ActionEvent(dialog.cancelButton, 0, null));
			assertEquals(-1.0, table.getDouble(0, 1), 0);
			// Cancel disposes the dialog, so it is no longer displayable.
			assertFalse(dialog.isDisplayable());
		}
		finally
		{
			// A fresh empty table replaces the test's table so that later tests do not see it.
			app.secondaryTable = new MemTable();
		}
	}
}

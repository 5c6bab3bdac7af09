/*
 * Builds a "wells" source table with one row (id 7, depth 12.5) in a new data service, and makes a
 * two-row table with ids 6 and 7 the secondary table. The dialog is then driven with the value
 * check on and −1 typed in. Every row's static column must become −1.
 */
import static org.junit.Assert.*;

import java.awt.event.ActionEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SourceTableDialogTest
{
	@Rule
	public TemporaryFolder work = new TemporaryFolder();

	@Test
	public void setsTheValueForAllRecordsThenStopsAtTheHiddenQueryOfTheSourceTable() throws Exception
	{
		System.setProperty("user.home", work.getRoot().getPath());
		ProjectContext app = ProjectContext.getInstance();
		app.dataService = null;
		MemTable source = new MemTable();
		source.setName("wells");
		source.addColumn("id", ColumnType.Int);
		source.addColumn("depth", ColumnType.Double);
		source.setInt(source.addRow(), 0, 7);
		source.setDouble(0, 1, 12.5);
		// The table is added and written to the service so that the dialog's name selector can
		// offer "wells".
		app.getDataService().addTable(source);
		app.getDataService().writeTable(source, 0);
		MemTable table = new MemTable();
		table.addColumn("id", ColumnType.Int);
		table.addColumn("static", ColumnType.Double);
		for (int i = 0; i < 2; i++)
			table.setInt(table.addRow(), 0, 6 + i);
		app.secondaryTable = table;
		try
		{
			// the names of the primary and secondary table are hidden (blank): "" chooses the secondary one
			SourceTableDialog dialog = new SourceTableDialog(Registry.Geometry, "");
			dialog.fourthSelector.setSelectedValue("id");
			dialog.thirdSelector.setSelectedValue("static");
			dialog.nameSelector.setSelectedValue("wells");
			dialog.secondSelector.setSelectedValue("id");
			dialog.firstSelector.setSelectedValue("depth");
			// With the value check on, the text of valueField is the value written, not the chosen
			// depth column.
			dialog.applyValueCheck.setSelected(true);
			dialog.valueField.setText("-1");
			dialog.actionPerformed(new ActionEvent(dialog.okButton, 0, null));

			// Column 1 is "static", the column chosen in thirdSelector.
			assertEquals(-1.0, table.getDouble(0, 1), 0);
			assertEquals(-1.0, table.getDouble(1, 1), 0);
		}
		finally
		{
			// The shared secondary table is replaced with an empty one so that later tests don't
			// see these rows.
			app.secondaryTable = new MemTable();
		}
	}
}

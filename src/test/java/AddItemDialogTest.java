/*
 * Checks that confirming the add-item dialog adds the new column to both chosen in-memory tables
 * and to the stored database table. user.home is pointed at a temporary folder and the data
 * service is reset, so the service is built afresh there.
 */
import static org.junit.Assert.*;

import java.awt.event.ActionEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AddItemDialogTest
{
	@Rule
	public TemporaryFolder work = new TemporaryFolder();

	@Test
	public void addsTheColumnToTheChosenTablesAndTheDatabase() throws Exception
	{
		System.setProperty("user.home", work.getRoot().getPath());
		ProjectContext app = ProjectContext.getInstance();
		app.dataService = null;
		DataService data = app.getDataService();
		// the names of the two database tables are hidden (blank): both are the table ""
		MemTable stored = new MemTable();
		stored.addColumn("id", ColumnType.Int);
		data.addTable(stored);
		MemTable primary = new MemTable();
		MemTable secondary = new MemTable();

		AddItemDialog dialog = new AddItemDialog("", null, "", data, primary, secondary);
		// The name is typed with surrounding and inner spaces, and the assertions look for
		// "foldcount", so the dialog must strip all whitespace.
		dialog.nameField.setText(" fold count ");
		// the constructor stops at the hidden (blank) layout constraint before it fills the type list (Double
		// stays chosen) and checks both tables: they are checked here as the user would
		dialog.firstCheckBox.setSelected(true);
		dialog.secondCheckBox.setSelected(true);
		// Passing okButton as the event source takes the same path as a click.
		dialog.actionPerformed(new ActionEvent(dialog.okButton, 0, null));

		// Double is expected because no other type was picked.
		assertEquals(ColumnType.Double, secondary.getColumnType(secondary.indexOfColumn("foldcount")));
		assertEquals(ColumnType.Double, primary.getColumnType(primary.indexOfColumn("foldcount")));
		assertTrue(data.getColumnNames("").contains("foldcount"));
	}
}

/*
 * Both tests install a two-row sample map in the shared data model and drive ValueInputDialog. A
 * valid name must add a Float column filled with −9999, while a name that is too short or already
 * in use keeps OK disabled.
 */
import static org.junit.Assert.*;

import java.awt.event.ActionEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ValueInputDialogTest
{
	@Rule
	public TemporaryFolder work = new TemporaryFolder();

	/**
	 * Builds a two-row map with one Int column "count" in the temporary folder; "count" is the
	 * name the second test reuses.
	 */
	ColumnMap dataSet() throws Exception
	{
		MemTable rows = new MemTable();
		rows.addColumn("count", ColumnType.Int);
		rows.addRow();
		rows.addRow();
		ColumnMap map = new ColumnMap(work.getRoot().getPath(), "samples", rows, 4);
		map.append(rows);
		return map;
	}

	@Test
	public void addsAFloatColumnOfTheNameFilledWithTheNoValueMarker() throws Exception
	{
		ProjectContext app = ProjectContext.getInstance();
		ColumnMap map = dataSet();
		// The dialog works on the shared data model's column map, so the map is set here and
		// cleared in finally.
		app.getDataModel().columnMap = map;
		try
		{
			ValueInputDialog dialog = new ValueInputDialog();
			dialog.inputField.setText("gain");
			// "gain" is long enough and is not one of the map's columns, so OK must be enabled.
			assertTrue(dialog.okButton.isEnabled());
			dialog.actionPerformed(new ActionEvent(dialog.okButton, 0, null));

			// the prefix of the column name is hidden (blank)
			int column = map.indexOf("gain");
			assertEquals(ColumnType.Float, map.typeOf(column));
			// Row 1 is checked so that rows past the first also get the marker.
			assertEquals(-9999f, map.getFloat(1, column), 0);
			assertTrue(dialog.accepted);
		}
		finally
		{
			app.getDataModel().columnMap = null;
		}
	}

	@Test
	public void refusesATooShortOrAnExistingName() throws Exception
	{
		ProjectContext app = ProjectContext.getInstance();
		app.getDataModel().columnMap = dataSet();
		try
		{
			ValueInputDialog dialog = new ValueInputDialog();
			// "ga" is too short and "count" is already a column, so OK stays disabled for both.
			dialog.inputField.setText("ga");
			assertFalse(dialog.okButton.isEnabled());
			dialog.inputField.setText("count");
			assertFalse(dialog.okButton.isEnabled());
		}
		finally
		{
			app.getDataModel().columnMap = null;
		}
	}
}

/*
 * Drives ExportDialog over a two-row data set placed in the project's data model. The test picks
 * the gain column, sets the output path, fires the export button and reads the file back. The
 * finally block clears the column map so later tests do not see this data set.
 */
import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExportDialogTest
{
	@Rule
	public TemporaryFolder work = new TemporaryFolder();

	@Test
	public void writesTheChosenColumnsOfTheDataSetToATextFile() throws Exception
	{
		System.setProperty("user.home", work.getRoot().getPath());
		ProjectContext app = ProjectContext.getInstance();
		app.dataService = null;
		// the key columns of the data set are named by hidden (blank) names
		MemTable rows = new MemTable();
		rows.addColumn("", ColumnType.Int);
		rows.addColumn("gain", ColumnType.Double);
		for (int i = 0; i < 2; i++)
			rows.setDouble(rows.addRow(), 1, 1.5 * i);
		ColumnMap map = new ColumnMap(work.newFolder().getPath(), "samples", rows, 8);
		// The rows are written into the map after it is built from their layout.
		map.append(rows);
		app.getDataModel().columnMap = map;
		try
		{
			ExportDialog dialog = new ExportDialog();
			dialog.openDialog();
			// Index 1 selects gain, the second column.
			dialog.selectionList.setSelectedIndex(1);
			File file = new File(work.getRoot(), "export.txt");
			dialog.fileSelector.setPath(file.getPath());
			// The export button is the event source, so actionPerformed runs the export.
			dialog.actionPerformed(new ActionEvent(dialog.exportButton, 0, null));

			assertTrue(dialog.finished);
			// the column name's prefix and the separator are hidden (blank)
			assertEquals(Arrays.asList("gain", "0.0", "1.5"), Files.readAllLines(file.toPath()));
		}
		finally
		{
			app.getDataModel().columnMap = null;
		}
	}
}

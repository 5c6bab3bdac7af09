/*
 * Imports a text file into a new grid column through the shared project context, then checks the
 * column it adds. The active grid is a column map over three cells, and every line of the file is
 * skipped. The new column therefore holds only the null value in each cell.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GridFileImporterTest
{
	@Rule
	public TemporaryFolder work = new TemporaryFolder();

	@Test
	public void addsGridColumnFilledWithNullValues() throws Exception
	{
		MemTable cells = new MemTable();
		cells.addColumn("cell", ColumnType.Int);
		// Three rows whose cell numbers are 0, 1 and 2.
		for (int i = 0; i < 3; i++) cells.setInt(cells.addRow(), 0, i);
		ColumnMap grid = new ColumnMap(work.getRoot().getPath(), "grid", cells, 8);
		grid.append(cells);
		// The importer reads its grid and primary table from this shared singleton, so the test
		// fills both fields before it runs.
		ProjectContext app = ProjectContext.getInstance();
		app.gridSet = new GridSet();
		app.gridSet.active = grid;
		app.primaryTable = new MemTable();
		app.primaryTable.addColumn("", ColumnType.Int);

		File input = work.newFile("picks.txt");
		FileWriter out = new FileWriter(input);
		out.write("gather 1 2\npick 12.5\n");
		out.close();
		GridFileImporter importer = new GridFileImporter();
		importer.gridName = "statics";
		importer.filePath = input.getPath();
		// join waits until the import task has finished before the grid is read.
		ProjectFrame.runTask(importer).join();

		// the hidden comment marker is blank, so every line of the file is skipped
		int column = grid.indexOf("statics");
		// The new column comes after the existing cell column, which is index 0.
		assertEquals(1, column);
		// -9999.0 is the value the test name calls null, and it is checked in each of the three
		// rows.
		for (int i = 0; i < 3; i++) assertEquals(-9999.0, grid.getDouble(i, column), 1e-9);
		assertFalse(importer.failed);
	}
}

/*
 * Exercises MoveoutExportTask through the shared ProjectContext. A helper puts a header table in
 * primaryTable and a gather under key 7 in gathers, and the task writes to outputPath. The first
 * test compares the written lines; the second turns on correctMoveout and expects the task to flag
 * failure. Each test restores primaryTable and removes gather 7 in finally, because the context is
 * a shared singleton.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MoveoutExportTaskTest
{
	@Rule
	public TemporaryFolder work = new TemporaryFolder();

	// makes the primary table headerRows rows of one blank int column, the first row 7, and the gather of 7 one row
	// of 42 in a column of this group and name
	private static void loadHeadersAndGather(ProjectContext app, int headerRows, String group, String name)
	{
		MemTable headers = new MemTable();
		headers.addColumn("", ColumnType.Int);
		headers.setInt(headers.addRow(), 0, 7);
		// Rows after the first are added but their cell is never set.
		for (int i = 1; i < headerRows; i++)
			headers.addRow();
		app.primaryTable = headers;
		Table gather = new Table();
		int column = gather.getSchema().addColumn(group, name, ColumnType.Int);
		gather.addRow().getValues().setInt(column, 42);
		// The key 7 matches the value in the first header row.
		app.gathers.put(7, gather);
	}

	@Test
	public void writesEachIncludedHeaderRowAndTheRowsOfItsTable() throws Exception
	{
		ProjectContext app = ProjectContext.getInstance();
		DataTable saved = app.primaryTable;
		try
		{
			// every header and column name is hidden (blank), so each names the one blank column
			loadHeadersAndGather(app, 2, "", "");

			MoveoutExportTask task = new MoveoutExportTask();
			task.outputPath = new File(work.getRoot(), "moveout.txt").getPath();
			ProjectFrame.runTask(task).join();

			assertFalse(task.failed);
			// Two header rows produce only two lines: one of 7s and one of the gather's 42s.
			assertEquals(Arrays.asList("7 7 7 7 7 7 ", "42 42 42 42 42 "), Files.readAllLines(new File(task.outputPath).toPath()));
		}
		finally
		{
			app.primaryTable = saved;
			app.gathers.remove(7);
		}
	}

	@Test
	public void failsWhereTheMoveoutCorrectionFails() throws Exception
	{
		// user.home points at the temporary folder, so anything the failing run writes under the
		// home stays there.
		System.setProperty("user.home", work.getRoot().getPath());
		ProjectContext app = ProjectContext.getInstance();
		DataTable saved = app.primaryTable;
		try
		{
			// the row's table lacks the (blank) offset column the correction writes
			loadHeadersAndGather(app, 1, "trace", "depth");

			MoveoutExportTask task = new MoveoutExportTask();
			task.outputPath = new File(work.getRoot(), "moveout.txt").getPath();
			task.correctMoveout = true;
			ProjectFrame.runTask(task).join();

			assertTrue(task.failed);
		}
		finally
		{
			app.primaryTable = saved;
			app.gathers.remove(7);
		}
	}
}

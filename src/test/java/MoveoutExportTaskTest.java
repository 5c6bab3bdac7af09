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

	@Test
	public void writesEachIncludedHeaderRowAndTheRowsOfItsTable() throws Exception
	{
		AppContext2 app = AppContext2.getInstance();
		DataTable saved = app.primaryTable;
		try
		{
			// every header and column name is hidden (blank), so each names the one blank column
			MemTable headers = new MemTable();
			headers.addColumn("", ColumnType.Int);
			headers.setInt(headers.addRow(), 0, 7);
			headers.addRow();
			app.primaryTable = headers;
			Table gather = new Table();
			int column = gather.getSchema().addColumn("", "", ColumnType.Int);
			gather.addRow().getValues().setInt(column, 42);
			app.gathers.put(7, gather);

			MoveoutExportTask task = new MoveoutExportTask();
			task.outputPath = new File(work.getRoot(), "moveout.txt").getPath();
			ProjectFrame.runTask(task).join();

			assertFalse(task.failed);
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
		System.setProperty("user.home", work.getRoot().getPath());
		AppContext2 app = AppContext2.getInstance();
		DataTable saved = app.primaryTable;
		try
		{
			MemTable headers = new MemTable();
			headers.addColumn("", ColumnType.Int);
			headers.setInt(headers.addRow(), 0, 7);
			app.primaryTable = headers;
			// the row's table lacks the (blank) offset column the correction writes
			Table gather = new Table();
			int column = gather.getSchema().addColumn("trace", "depth", ColumnType.Int);
			gather.addRow().getValues().setInt(column, 42);
			app.gathers.put(7, gather);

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

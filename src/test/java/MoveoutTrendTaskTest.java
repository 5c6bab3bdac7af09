/*
 * Feeds MoveoutTrendTask 3000 observations in one x/y cell, through a ColumnMap and the static
 * TrendColumns indices, then checks the trend file written for the project. A successful run
 * writes one line per populated offset bin; a failing pass writes no file at all. The helper sets
 * user.home and the project name first, since the velocity folder and the trend file path are
 * taken from them. The finally blocks clear the column map and TrendColumns.headers.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MoveoutTrendTaskTest
{
	@Rule
	public TemporaryFolder work = new TemporaryFolder();

	// opens the project "survey" under the work folder and makes its column map and the trend columns 3000 rows of one
	// cell (x 10, y 20) at the offsets 0..1499 twice over, but the first row's at firstOffset; each row's velocity is
	// 2000 plus rise times its offset in 0..1499
	private void openSurveyWithOneCell(ProjectContext app, int rise, float firstOffset) throws Exception
	{
		System.setProperty("user.home", work.getRoot().getPath());
		app.projectName = "survey";
		new File(AppContext.getVelocityPath()).mkdirs();
		MemTable rows = new MemTable();
		rows.addColumn("", ColumnType.Float);
		rows.addColumn("x", ColumnType.Double);
		rows.addColumn("y", ColumnType.Double);
		rows.addColumn("offset", ColumnType.Float);
		for (int i = 0; i < 3000; i++)
		{
			int r = rows.addRow();
			// Worked numbers: with rise 1, row i has offset i % 1500 and velocity 2000 + i % 1500,
			// so every offset 0..1499 occurs twice.
			rows.setFloat(r, 0, 2000 + rise * (i % 1500));
			rows.setDouble(r, 1, 10);
			rows.setDouble(r, 2, 20);
			rows.setFloat(r, 3, i == 0 ? firstOffset : i % 1500);
		}
		app.getDataModel().columnMap = new ColumnMap(work.newFolder().getPath(), "data", rows, 8);
		app.getDataModel().columnMap.append(rows);
		TrendColumns.headers = app.getDataModel().getColumnMap();
		TrendColumns.xIndex = 1;
		TrendColumns.yIndex = 2;
		TrendColumns.offsetIndex = 3;
	}

	@Test
	public void writesTheTrendOfEachOffsetBinOfACellWithEnoughObservations() throws Exception
	{
		ProjectContext app = ProjectContext.getInstance();
		try
		{
			// 3000 velocities in one cell, rising with offset (0..1499); the velocity column's name is the hidden (blank) setting
			openSurveyWithOneCell(app, 1, 0);

			MoveoutTrendTask task = new MoveoutTrendTask();
			ProjectFrame.runTask(task).join();

			// bins of 300 m: bins 0..4 hold 600 observations each, their trend is their mean velocity
			assertFalse(task.failed);
			List<String> lines = Files.readAllLines(new File(app.getTrendFile()).toPath());
			assertEquals(5, lines.size());
			String[] first = lines.get(0).split(" ");
			// Bin 0 holds offsets 0..299 twice over, 600 observations; their velocities average
			// 2000 + 149.5 = 2149.5, within the tolerance of 1, and the third field must be
			// exactly 150.
			assertEquals(150.0, Double.parseDouble(first[2]), 0);
			assertEquals(2149.5, Double.parseDouble(first[3]), 1);
		}
		finally
		{
			app.getDataModel().columnMap = null;
			TrendColumns.headers = null;
		}
	}

	@Test
	public void savesNoTrendWhereAWeightedPassFails() throws Exception
	{
		ProjectContext app = ProjectContext.getInstance();
		try
		{
			// 3000 velocities in one cell, one of them at an offset of -600, which has no offset bin
			openSurveyWithOneCell(app, 0, -600);

			MoveoutTrendTask task = new MoveoutTrendTask();
			// run is called directly, not through runTask, so its boolean result can be checked
			// along with failed.
			assertFalse(task.run(new ProgressTracker()));
			assertTrue(task.failed);
			assertFalse(new File(app.getTrendFile()).exists());
		}
		finally
		{
			app.getDataModel().columnMap = null;
			TrendColumns.headers = null;
		}
	}
}

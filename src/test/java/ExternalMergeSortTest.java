/*
 * Runs ExternalMergeSort on the key column of a four-row data set placed in the project's data
 * model, then reads the sorted output back as fixed-size records. The project name, the project
 * folder and one result record are set on the singleton first. The finally block clears the
 * results and the column map.
 */
import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExternalMergeSortTest
{
	@Rule
	public TemporaryFolder work = new TemporaryFolder();

	@Test
	public void writesTheRecordsSortedByTheKeyAndStopsAtTheBlankFileModeOfTheIndex() throws Exception
	{
		System.setProperty("user.home", work.getRoot().getPath());
		ProjectContext app = ProjectContext.getInstance();
		app.projectName = "survey";
		// The output is read from this folder below, so the folder is created before the sort
		// runs.
		new File(app.getFolder()).mkdirs();
		ResultRecord result = new ResultRecord();
		result.stats = new RecordStats();
		result.stats.elementCount = 2;
		app.getResults().add(result);
		try
		{
			// the data set: one key column, its header group (the data set's name) blank like the hidden group name
			MemTable rows = new MemTable();
			rows.addColumn("key", ColumnType.Int);
			// Row i holds keys[i], so key 5 is row 0, 3 is row 1, 9 is row 2 and 1 is row 3.
			int[] keys = { 5, 3, 9, 1 };
			for (int key : keys)
				rows.setInt(rows.addRow(), 0, key);
			app.getDataModel().columnMap = new ColumnMap(work.newFolder().getPath(), "", rows, 8);
			app.getDataModel().columnMap.append(rows);

			ExternalMergeSort sort = new ExternalMergeSort("key", null);
			ProjectFrame.runTask(sort).join();

			// the single sorted run is copied to the output path (the work folder's path: its suffix is hidden)
			DataInputStream in = new DataInputStream(new FileInputStream(FileUtil.combine(app.getFolder(), "key")));
			int[] sortedKeys = new int[4], rowIndexes = new int[4];
			for (int i = 0; i < 4; i++)
			{
				sortedKeys[i] = in.readInt();
				// Each record holds the key, an int not checked here, the source row index, and
				// more bytes up to recordBytes.
				in.readInt();
				rowIndexes[i] = in.readInt();
				in.skipBytes(sort.recordBytes - 12);
			}
			in.close();
			assertArrayEquals(new int[] { 1, 3, 5, 9 }, sortedKeys);
			// In ascending order, keys 1, 3, 5 and 9 come from rows 3, 1, 0 and 2.
			assertArrayEquals(new int[] { 3, 1, 0, 2 }, rowIndexes);
		}
		finally
		{
			app.getResults().clear();
			app.getDataModel().columnMap = null;
		}
	}
}

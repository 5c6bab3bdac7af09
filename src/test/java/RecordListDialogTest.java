/*
 * Exercises RecordListDialog in two ways: exporting the shared data set through a list of
 * ExportItems, and loading an item list file that contains a bad line. The data set is placed on
 * the ProjectContext singleton and cleared in finally.
 */
import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RecordListDialogTest
{
	@Rule
	public TemporaryFolder work = new TemporaryFolder();

	@Test
	public void exportsTheDataSetThroughTheListOfItems() throws Exception
	{
		ProjectContext app = ProjectContext.getInstance();
		MemTable rows = new MemTable();
		rows.addColumn("gain", ColumnType.Float);
		rows.addColumn("count", ColumnType.Int);
		for (int i = 0; i < 2; i++)
		{
			int row = rows.addRow();
			rows.setFloat(row, 0, 0.5f + i);
			rows.setInt(row, 1, 7 + i);
		}
		ColumnMap map = new ColumnMap(work.getRoot().getPath(), "samples", rows, 4);
		map.append(rows);
		app.getDataModel().columnMap = map;
		try
		{
			RecordListDialog dialog = new RecordListDialog();
			ExportItem gain = new ExportItem();
			gain.element = "gain";
			// Each record is written as a float at byte 0 and a short at byte 4, six bytes per
			// row, in the big-endian order that DataInputStream reads back.
			gain.bytePosition = 0;
			gain.type = ColumnType.Float;
			ExportItem count = new ExportItem();
			count.element = "count";
			count.bytePosition = 4;
			count.type = ColumnType.Short;
			dialog.items.add(gain);
			dialog.items.add(count);
			File file = new File(work.getRoot(), "export.bin");
			dialog.pathField.setPath(file.getPath());

			// open() refuses (the licensed feature is never granted): the export behind it is run directly
			dialog.runExport();

			DataInputStream in = new DataInputStream(new FileInputStream(file));
			assertEquals(0.5f, in.readFloat(), 0);
			assertEquals(7, in.readShort());
			assertEquals(1.5f, in.readFloat(), 0);
			assertEquals(8, in.readShort());
			// A result of -1 means end of stream, so exactly two records and nothing more were
			// written.
			assertEquals(-1, in.read());
			in.close();
		}
		finally
		{
			app.getDataModel().columnMap = null;
		}
	}

	@Test
	public void loadingAListWithAMalformedLineLeavesTheFileAsItWas() throws Exception
	{
		// Points the home directory at the temporary folder so any files the dialog reaches
		// through it stay there.
		System.setProperty("user.home", work.getRoot().getPath());
		File list = new File(work.getRoot(), "records.csv");
		// The third line's position is four, not a number, so parsing fails partway through the
		// list.
		String text = "3,4\nA,gain,0,Float\nA,count,four,Short\nA,depth,8,Int\n";
		java.nio.file.Files.write(list.toPath(), text.getBytes("UTF-8"));
		RecordListDialog dialog = new RecordListDialog();
		dialog.pathText.setText(list.getPath());

		dialog.loadFile();

		// The file must match byte for byte, so a failed load leaves its contents untouched.
		assertEquals(text, new String(java.nio.file.Files.readAllBytes(list.toPath()), "UTF-8"));
	}
}

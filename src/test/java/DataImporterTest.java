/*
 * Checks that DataImporter.importFile reads fixed-width lines of id and score and writes each
 * score into the table row with the matching id. user.home is moved to a fresh folder for each
 * test and restored after it.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DataImporterTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String home = System.getProperty("user.home");

	@After
	public void restoreHome()
	{
		System.setProperty("user.home", home);
	}

	// the id and score column names are hidden (blank), so both are the one blank-named column
	@Test
	public void readsFixedWidthScoresById() throws Exception
	{
		System.setProperty("user.home", folder.newFolder().getPath());
		MemTable table = new MemTable();
		int c = table.addColumn("", ColumnType.Double);
		table.setDouble(table.addRow(), c, 7);
		table.setDouble(table.addRow(), c, 8);
		File scores = folder.newFile();
		// Each line is 12 blanks, an eight-digit zero-padded id, 5 blanks and a score ten
		// characters wide with one decimal, so "00000007" fills characters 12 to 19.
		Files.write(scores.toPath(), Arrays.asList(
				String.format("%12s%08d%5s%10.1f", "", 7, "", 42.5),
				String.format("%12s%08d%5s%10.1f", "", 99, "", 1.0)));
		DataImporter.importFile(scores.getPath(), table);
		// Row 0 held id 7, which the first line matches, so it takes that line's score.
		assertEquals(42.5, table.getDouble(0, c), 0);
		// No line carries id 8, so row 1 gets -9999, and the line for id 99 matches no row.
		assertEquals(-9999, table.getDouble(1, c), 0);
	}
}

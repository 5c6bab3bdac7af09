/*
 * Sets rowCount from the first listed file's length over 8, so 800 bytes give 100 rows.
 */
import java.io.File;

/**
 * Counts the rows of the column store GridExporter wrote to a folder (8 bytes a value).
 */
public class OutputIndexer
{
	public int rowCount;

	public OutputIndexer(String folder)
	{
		File[] files = new File(folder).listFiles();
		// A missing or empty folder leaves rowCount at 0.
		if (files != null && files.length > 0)
		{
			rowCount = (int) (files[0].length() / 8);
		}
	}
}

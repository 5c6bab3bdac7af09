import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CsvExporterTest
{
	@Rule
	public TemporaryFolder work = new TemporaryFolder();

	@Test
	public void failsWithItsErrorMessageWhereTheFileNameIsBlank() throws Exception
	{
		System.setProperty("user.home", work.getRoot().getPath());
		AppContext2.getInstance().projectName = "survey";
		CsvExporter exporter = new CsvExporter();
		ProjectFrame.runTask(exporter).join();

		// the hidden file name is blank, so the output path is the project folder itself
		assertTrue(new File(AppContext2.getInstance().getFolder()).isDirectory());
		assertTrue(exporter.failed);
		assertNotNull(exporter.errorMessage);
	}
}

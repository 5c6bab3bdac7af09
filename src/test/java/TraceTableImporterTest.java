import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TraceTableImporterTest
{
	@Rule
	public TemporaryFolder work = new TemporaryFolder();

	@Test
	public void failsWithItsErrorMessageWhereTheFileNameIsBlank() throws Exception
	{
		System.setProperty("user.home", work.getRoot().getPath());
		AppContext2.getInstance().projectName = "survey";
		new File(AppContext2.getInstance().getFolder()).mkdirs();
		TraceTableImporter importer = new TraceTableImporter();
		ProjectFrame.runTask(importer).join();

		// the hidden file name is blank, so the file to read is the project folder itself
		assertTrue(importer.failed);
		assertNotNull(importer.errorMessage);
	}
}

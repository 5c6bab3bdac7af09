/*
 * The first test runs the importer without setting a file name and checks that it fails with a
 * message. The second test sets the name to traces.csv, whose last row doesn't parse. The importer
 * must fail and still bring the context's update count back to 0.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.prefs.Preferences;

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
		ProjectContext.getInstance().projectName = "survey";
		new File(ProjectContext.getInstance().getFolder()).mkdirs();
		TraceTableImporter importer = new TraceTableImporter();
		ProjectFrame.runTask(importer).join();

		// the hidden file name is blank, so the file to read is the project folder itself
		assertTrue(importer.failed);
		assertNotNull(importer.errorMessage);
	}

	@Test
	public void endsTheUpdateWhereARowFailsToRead() throws Exception
	{
		System.setProperty("user.home", work.getRoot().getPath());
		ProjectContext app = ProjectContext.getInstance();
		app.projectName = "survey";
		new File(app.getFolder()).mkdirs();
		// the file name setting's key is hidden (blank); its value is appended to the project folder
		Prefs.put("", File.separator + "traces.csv");
		try
		{
			// A header line, then "1,2", which parses, and "3,abc", whose second field is not a
			// number, so reading fails partway through.
			Files.write(new File(app.getFolder(), "traces.csv").toPath(), Arrays.asList("depth_i,time_i", "1,2", "3,abc"));
			TraceTableImporter importer = new TraceTableImporter();
			ProjectFrame.runTask(importer).join();

			assertTrue(importer.failed);
			// 0 shows that the update begun for the import was ended even though reading failed.
			assertEquals(0, app.updating);
		}
		finally
		{
			// Removed in finally so later tests don't pick up this file name.
			Preferences.userNodeForPackage(Prefs.class).remove("");
		}
	}
}

/*
 * Checks that DataImportPanel colours its result label red when it computes statistics over a
 * SEG-Y file holding no traces. user.home points at a temporary folder during the test, and the
 * finally block puts it back whether or not the assertion passes.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DataImportPanelTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// statistics over a file with no records load nothing, and that is shown as a failure
	@Test
	public void statisticsOfNoRecordsAreShownAsAFailure() throws Exception
	{
		String home = System.getProperty("user.home");
		System.setProperty("user.home", folder.getRoot().getPath());
		try {
			// The count 0 gives a file with no traces; the same argument set to 3 yields three
			// rows in FileDataSourceTest.
			File file = ProjectLauncherTest.segy(folder.getRoot(), "a.sgy", 0);
			ImportSettings settings = new ImportSettings();
			settings.paths.add(file.getPath());
			DataImportPanel panel = new DataImportPanel(settings);

			// doClick fires the button's listeners as a user click would.
			panel.computeButton.doClick();

			assertEquals(Color.red, panel.resultLabel.getForeground());
		} finally {
			System.setProperty("user.home", home);
		}
	}
}

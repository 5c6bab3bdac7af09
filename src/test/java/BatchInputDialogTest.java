/*
 * Runs the batch input dialog against one list entry and checks that pressing the row's button
 * records the typed value in the activity log in the work folder. user.home points to a temporary
 * folder, and the data service and log book are reset so both are made afresh there.
 */
import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BatchInputDialogTest
{
	@Rule
	public TemporaryFolder work = new TemporaryFolder();

	@Test
	public void writesTheValueOfAnEntryAndLogsIt() throws Exception
	{
		System.setProperty("user.home", work.getRoot().getPath());
		AppContext.getInstance().initialize();
		ProjectContext app = ProjectContext.getInstance();
		app.dataService = null;
		app.logBook = null;
		ProjectContext.getProject().getEntries().items.add(new ListEntry());
		try
		{
			BatchInputDialog dialog = new BatchInputDialog();
			// One list entry gives one row field and one row button.
			assertEquals(1, dialog.rowFields.size());
			dialog.rowFields.get(0).setText("3000");
			// The button at the same index as the field is the event source.
			dialog.actionPerformed(new ActionEvent(dialog.rowButtons.get(0), 0, null));

			// the two SQL commands are hidden (blank, so the database does nothing); the log holds the entry:
			// the column name (its prefix hidden) and the value
			List<String> lines = Files.readAllLines(new File(AppContext.getWorkFolder(), "activity.log").toPath());
			// Only the last log line is checked, so lines written earlier do not matter.
			assertEquals("13000.0", lines.get(lines.size() - 1));
		}
		finally
		{
			// The entry and the log book are cleared so later tests start from an empty project
			// list.
			ProjectContext.getProject().getEntries().items.clear();
			app.logBook = null;
		}
	}
}

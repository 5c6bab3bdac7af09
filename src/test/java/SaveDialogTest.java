/*
 * Saves two projects under a temporary home directory, opens survey1, and uses SaveDialog's OK to
 * save it as survey9. Reopening survey9 must then show survey1's gridX, which shows the dialog
 * wrote the open project under the chosen name.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SaveDialogTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// OK saves the open project under the project name chosen, which is then the project open
	@Test
	public void okSavesTheProjectUnderTheChosenName() throws Exception
	{
		String home = System.getProperty("user.home");
		System.setProperty("user.home", folder.getRoot().getPath());
		ProjectSession session = new ProjectSession();
		ProjectSettings settings = new ProjectSettings();
		settings.gridX = 7;
		session.setSettings(settings);
		// Constructing a SessionLoader stores the session under the given project name, with gridX
		// 7 here.
		new SessionLoader(session, "survey1");
		session = new ProjectSession();
		session.setSettings(new ProjectSettings());
		new SessionLoader(session, "survey9");
		ProjectContext.getInstance().setProject("survey1");

		SaveDialog dialog = new SaveDialog();
		dialog.open();
		dialog.chooser.setSelectedValue("survey9");
		dialog.actionPerformed(new ActionEvent(dialog.okButton, ActionEvent.ACTION_PERFORMED, null));
		// Reopening reads survey9 back, so gridX reflects what OK saved.
		ProjectContext.getInstance().setProject("survey9");

		// Home is restored before the assertions so a failing assertion cannot leave it
		// redirected.
		System.setProperty("user.home", home);
		assertTrue(dialog.confirmed);
		assertEquals(7, ProjectContext.getInstance().getProjectSettings().gridX);
	}
}

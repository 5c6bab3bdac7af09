/*
 * Checks that the save options panel keeps its controls disabled while the shared project context
 * has no project name, and enables them once a name is set and the panel is refreshed.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class SaveOptionsPanelTest
{
	@Test
	public void optionsAreEnabledOnlyWithAnOpenProject()
	{
		ProjectContext context = ProjectContext.getInstance();
		// The context is a shared singleton, so the current name is kept here and restored in
		// finally for later tests.
		String name = context.projectName;
		try
		{
			context.projectName = null;
			SaveOptionsPanel panel = new SaveOptionsPanel();
			assertFalse(panel.autoSave.isEnabled());
			context.projectName = "p";
			panel.refreshState();
			assertTrue(panel.compress.isEnabled());
		}
		finally
		{
			context.projectName = name;
		}
	}
}

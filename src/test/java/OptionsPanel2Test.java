import static org.junit.Assert.*;

import org.junit.Test;

public class OptionsPanel2Test
{
	@Test
	public void optionsAreEnabledOnlyWithAnOpenProject()
	{
		ProjectContext context = ProjectContext.getInstance();
		String name = context.projectName;
		try
		{
			context.projectName = null;
			OptionsPanel2 panel = new OptionsPanel2();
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

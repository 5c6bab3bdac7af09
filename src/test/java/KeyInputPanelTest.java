/*
 * Types names into the key input panel and checks that a short one is refused and a longer one is
 * accepted and stored. The home folder points at a fresh temporary folder while this runs.
 */
import static org.junit.Assert.*;

import java.nio.file.Files;

import org.junit.Test;

public class KeyInputPanelTest
{
	@Test
	public void acceptsOnlyAValidNewName() throws Exception
	{
		String home = System.getProperty("user.home");
		// The old home value is saved first and put back in the finally block, so later tests see
		// the real home folder.
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
		try
		{
			NameSettings settings = new NameSettings();
			KeyInputPanel panel = new KeyInputPanel(settings);
			// A two-letter name is refused.
			panel.inputField.setText("ab");
			assertFalse(panel.isInputValid());
			panel.inputField.setText("name1");
			assertTrue(panel.isInputValid());
			// The stored name ends with the typed text but may carry something before it.
			assertTrue(settings.name.endsWith("name1"));
		}
		finally
		{
			System.setProperty("user.home", home);
		}
	}
}

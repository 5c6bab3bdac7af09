/*
 * Checks NamePanel's validation with user.home moved to a temporary folder and the statics folder
 * created. "ab" and "a$b!" are refused and "line_1" is accepted, the status label turns red or
 * blue to match, and listeners are told. A name whose file already exists is refused.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class NamePanelTest
{
	@Test
	public void checksTheNewNameAndNotifies() throws Exception
	{
		String home = System.getProperty("user.home");
		File dir = Files.createTempDirectory("home").toFile();
		System.setProperty("user.home", dir.getPath());
		try
		{
			new File(AppContext.getStaticsPath()).mkdirs();
			NamePanel panel = new NamePanel(2);
			final int[] told = new int[1];
			panel.getChangeNotifier().addListener(new ValueListener()
			{
				public void onChanged(Object sender, Object value)
				{
					told[0]++;
				}
			});
			panel.nameField.setText("ab");
			assertFalse(panel.validateInput());
			assertEquals(Color.red, panel.statusLabel.getForeground());
			assertTrue(told[0] > 0);
			panel.nameField.setText("a$b!");
			assertFalse(panel.validateInput());
			panel.nameField.setText("line_1");
			assertTrue(panel.validateInput());
			assertEquals(Color.blue, panel.statusLabel.getForeground());
			// Creating the file at the path the label shows makes the same name invalid.
			new File(panel.pathLabel.getText()).createNewFile();
			assertFalse(panel.validateInput());
		}
		finally
		{
			System.setProperty("user.home", home);
		}
	}
}

import static org.junit.Assert.*;

import org.junit.Test;

public class KeyInputPanelTest
{
	@Test
	public void acceptsOnlyAValidNewName()
	{
		NameSettings settings = new NameSettings();
		KeyInputPanel panel = new KeyInputPanel(settings);
		panel.inputField.setText("ab");
		assertFalse(panel.isInputValid());
		panel.inputField.setText("name1");
		assertTrue(panel.isInputValid());
		assertTrue(settings.name.endsWith("name1"));
	}
}

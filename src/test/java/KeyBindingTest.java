/*
 * Builds a key binding for F5 with no text and checks that its text falls back to the platform's
 * name for the key.
 */
import static org.junit.Assert.*;

import java.awt.event.KeyEvent;

import org.junit.Test;

public class KeyBindingTest
{
	@Test
	public void namesTheKeyWhenNoTextIsGiven()
	{
		KeyBinding binding = new KeyBinding(new KeyBindingSet(), KeyEvent.VK_F5, null, ModifierState.Off, ModifierState.Off, ModifierState.Off);
		assertEquals(KeyEvent.VK_F5, binding.keyCode);
		assertEquals(KeyEvent.getKeyText(KeyEvent.VK_F5), binding.text);
		assertEquals(ModifierState.Off, binding.primaryMod);
	}
}

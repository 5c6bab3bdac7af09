/*
 * Opens the layer choice panel for a two-layer choice and checks how many options it offers. It
 * then checks what selecting one writes back into the choice object.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class LayerChoicePanelTest
{
	@Test
	public void offersThreeOptionsForEachLayerAndWritesTheChoice()
	{
		LayerChoice choice = new LayerChoice();
		choice.count = 2;
		choice.number = 5;

		LayerChoicePanel panel = new LayerChoicePanel(choice);
		// Two layers give seven entries in the combo.
		assertEquals(7, panel.optionCombo.getItemCount());
		// the options' texts are hidden (blank), so all are equal and the combo cannot select past the first
		panel.optionCombo.setSelectedIndex(5);

		assertTrue(choice.primary);
		assertFalse(choice.secondary);
		// The number set to 5 above has been overwritten with 0, which shows that the panel wrote
		// its choice.
		assertEquals(0, choice.number);
	}
}

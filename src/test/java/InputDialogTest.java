/*
 * Checks how the input dialog turns text into numbers with a range and a default, how its OK
 * button confirms it, and the starting state of a row of input widgets.
 */
import static org.junit.Assert.*;

import java.awt.event.ActionEvent;

import org.junit.Test;

public class InputDialogTest
{
	@Test
	public void readsNumbersWithDefaultsAndConfirms() throws Exception
	{
		InputDialog dialog = new InputDialog(null, "t", "a", "b");
		dialog.setValue(0, "3.5");
		dialog.setValue(1, "x");
		// "x" is not a number, so the default 7 comes back.
		assertEquals(3.5, dialog.getDoubleValue(0, 0, 10, 1), 1e-9);
		assertEquals(7, dialog.getIntValue(1, 0, 10, 7));
		dialog.setValue(1, "99");
		// 99 is above the maximum of 10, so the result is 10 rather than the default.
		assertEquals(10, dialog.getIntValue(1, 0, 10, 7));
		// An action whose source is okButton is what sets confirmed.
		dialog.actionPerformed(new ActionEvent(dialog.okButton, 0, null));
		assertTrue(dialog.confirmed);
	}

	@Test
	public void inputFieldsHoldOneRowOfWidgets()
	{
		InputFields fields = new InputFields(new Panel());
		assertEquals("0", fields.valueField.getText());
		assertNotNull(fields.options);
		assertFalse(fields.checkBox.isSelected());
	}
}

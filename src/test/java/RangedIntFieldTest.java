/*
 * Checks that RangedIntField clamps its text into the set range and shows out-of-range text in
 * red.
 */
import static org.junit.Assert.*;

import java.awt.Color;

import org.junit.Test;

public class RangedIntFieldTest
{
	@Test
	public void clampsIntoItsRange()
	{
		RangedIntField field = new RangedIntField();
		field.setRange(1, 10);
		assertEquals(5, field.clampValue(5));
		field.setText("42");
		// With text 42 the result is the upper bound 10 whatever the argument, and the text is
		// rewritten to match.
		assertEquals(10, field.clampValue(5));
		assertEquals("10", field.getText());
	}

	@Test
	public void outOfRangeTextIsRed()
	{
		RangedIntField field = new RangedIntField();
		field.setRange(1, 10);
		field.setText("11");
		assertFalse(field.checkValue());
		assertEquals(Color.red, field.getForeground());
	}
}

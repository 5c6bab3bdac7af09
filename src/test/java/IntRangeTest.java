/*
 * Grows an integer range from single values and from arrays, then checks its bounds, span and
 * containment. A separate test checks that an empty range has no span.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class IntRangeTest
{
	@Test
	public void growsFromValues() throws Exception
	{
		IntRange range = new IntRange();
		range.include(5);
		range.includeAll(new int[] { 9, 2 });
		assertEquals(2, range.getMinValue());
		assertEquals(9, range.getMaxValue());
		// The span is the maximum minus the minimum: 9 - 2 = 7.
		assertEquals(7, range.getSpan());
		assertTrue(range.contains(4));
	}

	@Test(expected = Exception.class)
	public void emptyRangeRefusesItsSpan() throws Exception
	{
		new IntRange().getSpan();
	}
}

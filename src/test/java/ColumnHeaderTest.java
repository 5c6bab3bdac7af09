/*
 * Writes a column header into a buffer filled with x and checks the 40-byte entry at offset 10:
 * name and label padded with spaces, and index 4 written as 5.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class ColumnHeaderTest
{
	@Test
	public void writesFortyByteEntry()
	{
		ColumnHeader h = new ColumnHeader();
		h.name = "ab";
		h.label = "lab";
		h.index = 4;
		byte[] target = new byte[60];
		Arrays.fill(target, (byte) 'x');
		h.writeHeader(target, 10);
		String entry = new String(target, 10, 40);
		assertEquals("ab  lab                   5             ", entry);
		// The bytes just before and just after the entry are untouched.
		assertEquals('x', target[9]);
		assertEquals('x', target[50]);
	}
}

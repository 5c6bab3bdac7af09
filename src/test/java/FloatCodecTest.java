/*
 * Checks that FloatCodec.decode turns each group of four bytes into one float, giving three floats
 * from twelve bytes.
 */
import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class FloatCodecTest
{
	// IBM floats (sign, base-16 exponent, 24-bit fraction; big-endian) decode to their values
	@Test
	public void decodesIbmFloats()
	{
		byte[] bytes = { 0x41, 0x18, 0, 0, (byte)0xc2, 0x76, (byte)0xa0, 0, 0, 0, 0, 0 };
		float[] values = new float[3];
		FloatCodec.decode(bytes, values);
		assertArrayEquals(new float[] { 1.5f, -118.625f, 0f }, values, 0f);
	}
}

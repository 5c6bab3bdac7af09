/**
 * IBM System/360 single precision floats, the sample format of SEG-Y files (format code 1):
 * 4 bytes, big-endian: a sign bit, a base-16 exponent biased by 64 and a 24-bit fraction.
 */
public class FloatCodec
{
	// decodes the IBM floats of bytes (4 bytes each) into values, as many as both hold
	public static void decode(byte[] bytes, float[] values)
	{
		// Bytes or values past the shorter of the two are left alone.
		int count = Math.min(values.length, bytes.length / 4);
		for (int i = 0; i < count; i++)
		{
			int bits = ((bytes[4 * i] & 0xff) << 24) | ((bytes[4 * i + 1] & 0xff) << 16) | ((bytes[4 * i + 2] & 0xff) << 8) | (bytes[4 * i + 3] & 0xff);
			double fraction = (bits & 0x00ffffff) / (double) 0x01000000;
			// Example: bits 0x41100000 give an exponent of 65 − 64 = 1 and a fraction of 0x100000
			// / 0x1000000 = 1/16, so the value is 1/16 · 16 = 1.0.
			double value = fraction * Math.pow(16, ((bits >>> 24) & 0x7f) - 64);
			// The sign is the top bit, so a negative int means a negative value.
			values[i] = (float) (bits < 0 ? -value : value);
		}
	}
}

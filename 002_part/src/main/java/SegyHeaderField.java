/**
 * The fields of the 400-byte SEG-Y binary header that the program reads: byte offset and size.
 */
public enum SegyHeaderField
{
	/**
	 * Offsets count from the start of the binary header; each field is two bytes.
	 */
	SampleIntervalMicro(16, 2), SamplesPerTrace(20, 2), FormatCode(24, 2);

	public final int ByteOffset;
	public final int ByteCount;

	SegyHeaderField(int byteOffset, int byteCount)
	{
		ByteOffset = byteOffset;
		ByteCount = byteCount;
	}
}

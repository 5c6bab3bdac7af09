/**
 * The sample formats of a SEG-Y file, by the format code of its binary header.
 */
public enum SegyFormat
{
	/**
	 * Code is the header's format code, BytesPerSample the size of one sample.
	 */
	INVALID(0, 0), IbmFloat(1, 4), Int32(2, 4), Int16(3, 2), IeeeFloat(5, 4), Int8(8, 1);

	public final int Code;
	public final int BytesPerSample;

	SegyFormat(int code, int bytesPerSample)
	{
		Code = code;
		BytesPerSample = bytesPerSample;
	}

	public static SegyFormat getFormat(int code)
	{
		// Codes with no constant, such as 4, fall through to INVALID.
		for (SegyFormat format : values())
			if (format != INVALID && format.Code == code) return format;
		return INVALID;
	}
}

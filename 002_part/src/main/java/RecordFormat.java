/**
 * The layout of a RecordData file: its magic number and the number of values in a record.
 */
public class RecordFormat
{
	/**
	 * Both stay 0 until the format is filled in.
	 */
	public int magic;
	public int valueCount;
}

/**
 * Statistics of a result record.
 */
public class RecordStats
{
	/**
	 * Starts at 0 until set, and getElementCount returns it unchanged.
	 */
	public int elementCount;

	public int getElementCount()
	{
		return elementCount;
	}
}

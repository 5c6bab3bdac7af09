/**
 * Index helpers for rows of values.
 */
public class ArrayUtil
{
	public static int findIndex(String text)
	{
		try
		{
			// Surrounding spaces are ignored. Null or non-numeric text such as "abc" or "1.5"
			// gives -1, because the exception is caught.
			return Integer.parseInt(text.trim());
		}
		catch (Exception e)
		{
			return -1;
		}
	}

	public static int getInt(int[] values, int index)
	{
		// There is no bounds check, so an out-of-range index throws
		// ArrayIndexOutOfBoundsException.
		return values[index];
	}
}

/**
 * Index helpers for rows of values.
 */
public class ArrayUtil
{
	public static int findIndex(String index)
	{
		try
		{
			return Integer.parseInt(index.trim());
		}
		catch (Exception e)
		{
			return -1;
		}
	}

	public static int getInt(int[] values, int index)
	{
		return values[index];
	}
}

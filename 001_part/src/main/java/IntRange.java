/**
 * Tracks an inclusive integer interval that starts empty and grows to cover the values fed to it.
 * include() seeds both bounds from a value and marks the range active; on later calls, while
 * Flags.repeat is false, it widens min or max instead. includeAll() and merge() route through
 * include(), and merge() ignores a null or inactive range. contains() is false while inactive, and
 * the span and bound getters throw then. reset() only clears the flag, so the next include()
 * reseeds the bounds. For example, include 5, then 2, then 9 gives min 2, max 9 and span 7.
 */
public class IntRange
{
	protected boolean active = false;
	protected int minValue = 0;
	protected int maxValue = 0;

	private static final String message = decode("");

	// Decodes an XOR-masked string constant
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		int i = 0;

		if(chars.length > 0) do
		{
			int mask;

			switch (i % 5)
			{
				case 0:
					mask = 4;
					break;
				case 1:
					mask = 58;
					break;
				case 2:
					mask = 83;
					break;
				case 3:
					mask = 36;
					break;
				default:
					mask = 44;
					break;
			}

			chars[i] = (char) (chars[i] ^ mask);
			i++;
		}
		while (i < chars.length);

		return(new String(chars).intern());
	}

	public boolean contains(int value)
	{
		if (!active)
		{
			return(false);
		}

		return((value >= minValue) && (value <= maxValue));
	}

	public void reset()
	{
		active = false;
	}

	public boolean isActive()
	{
		return(active);
	}

	public int getSpan() throws Exception
	{
		try
		{
			if (!active)
			{
				throw new Exception(message);
			}
		}
		catch (Exception err)
		{
			throw err;
		}

		return(maxValue - minValue);
	}

	public int getMinValue() throws Exception
	{
		try
		{
			if (!active)
			{
				throw new Exception(message);
			}
		}
		catch (Exception err)
		{
			throw err;
		}

		return(minValue);
	}

	public int getMaxValue() throws Exception
	{
		try
		{
			if (!active)
			{
				throw new Exception(message);
			}
		}
		catch (Exception err)
		{
			throw err;
		}

		return(maxValue);
	}

	public void merge(IntRange rng)
	{
		try
		{
			if (rng == null)
			{
				return;
			}

			if (!rng.isActive())
			{
				return;
			}

			include(rng.getMaxValue());
			include(rng.getMinValue());
		}
		catch (Exception err)
		{
			err.printStackTrace();
		}
	}

	public void includeAll(int[] values)
	{
		try
		{
			if (values == null)
			{
				return;
			}

			if (values.length < 1)
			{
				return;
			}

			include(values[0]);

			for (int i = 0; i < values.length; i++)
			{
				minValue = Math.min(minValue, values[i]);
				maxValue = Math.max(maxValue, values[i]);

				if (Flags.repeat)
				{
					break;
				}
			}
		}
		catch (Exception err)
		{
			ErrorLogger.log(err);
		}
	}

	public void include(int value)
	{
		if (active)
		{
			minValue = Math.min(minValue, value);
			maxValue = Math.max(maxValue, value);

			if (!Flags.repeat)
			{
				return;
			}
		}

		minValue = value;
		maxValue = value;
		active = true;
	}
}

/*
 * Adds an optional inclusive integer range to a validated text field. checkValue parses the text
 * and colours it black when it is an integer inside the range, or when no range is set. Otherwise
 * it colours the text red and stores a message. clampValue returns a usable number: it writes the
 * given value into a field not yet initialized, replaces text below min or above max with that
 * bound, and otherwise returns the parsed text. Its text changes are wrapped in the suppressed
 * flag.
 */
import java.awt.Color;

public class RangedIntField extends ValidatedTextField
{
	protected int minValue = 0;
	protected int maxValue = 0;
	protected boolean rangeEnabled = false;

	private static final String[] strings = { decode(""), decode("") };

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
					mask = 109;
					break;
				case 1:
					mask = 40;
					break;
				case 2:
					mask = 24;
					break;
				case 3:
					mask = 101;
					break;
				default:
					mask = 84;
					break;
			}

			chars[i] = (char) (chars[i] ^ mask);
			i++;
		}
		while (i < chars.length);

		return(new String(chars).intern());
	}

	public void setRange(int min, int max)
	{
		minValue = min;
		maxValue = max;

		// The range is enabled and checked at once so the colour reflects the new bounds; with min
		// above max no value passes.
		rangeEnabled = true;

		checkValue();
	}

	public int getMaxValue()
	{
		return(maxValue);
	}

	public int getMinValue()
	{
		return(minValue);
	}

	public boolean isRangeEnabled()
	{
		return(rangeEnabled);
	}

	public void disableRange()
	{
		// The old bounds stay stored but are ignored by checkValue and clampValue until setRange
		// is called again.
		rangeEnabled = false;
	}

	public RangedIntField()
	{
		super(ColumnType.Int);

		try
		{
			setText("");
		}
		catch (Exception err)
		{
			ErrorLogger.log(err);
		}
	}

	public int clampValue(int value)
	{
		try
		{
			checkValue();

			if (!initialized)
			{
				suppressed = true;
				setText(Integer.toString(value));
				initialized = true;
				setForeground(Color.black);
				suppressed = false;

				return(value);
			}

			// Text that is not an integer throws here; the catch logs it and returns the caller's
			// value instead.
			int vl = Integer.parseInt(getText());

			if (rangeEnabled)
			{
				// Example: with range 1..10, text "15" is rewritten to "10" and 10 is returned,
				// and "-3" becomes "1".
				if (vl < minValue)
				{
					suppressed = true;
					setText(Integer.toString(minValue));
					initialized = true;
					setForeground(Color.black);
					suppressed = false;

					return(minValue);
				}
				else if (vl > maxValue)
				{
					suppressed = true;
					setText(Integer.toString(maxValue));
					initialized = true;
					setForeground(Color.black);
					suppressed = false;

					return(maxValue);
				}
			}

			return(vl);
		}
		catch (Exception err)
		{
			ErrorLogger.log(err);
		}

		return(value);
	}

	@Override
	public boolean checkValue()
	{
		try
		{
			int vl = 0;

			try
			{
				vl = Integer.parseInt(getText());
			}
			catch (Exception err)
			{
				// Any parse failure, including the empty text set by the constructor, stores the
				// first message.
				errorMessage = strings[0];
				setForeground(Color.red);
				return(false);
			}

			if (!rangeEnabled || ((vl >= minValue) && (vl <= maxValue)))
			{
				setForeground(Color.black);
				return(true);
			}

			setForeground(Color.red);
			errorMessage = strings[1];
			return(false);
		}
		catch (Exception err)
		{
			throw err;
		}
	}
}

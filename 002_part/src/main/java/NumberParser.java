/*
 * Two static readers, double and int, of a text field's number.
 */
import javax.swing.JTextField;

/**
 * Reads the number in a text field: the default when it does not parse, kept inside [min, max].
 */
public class NumberParser
{
	public static double parse(JTextField field, double defaultValue, double min, double max)
	{
		double value;
		try
		{
			value = Double.parseDouble(field.getText().trim());
		}
		catch (Exception e)
		{
			value = defaultValue;
		}
		// The default is clamped too: default 5 with range [0, 3] gives 3; min is tested first, so
		// if min exceeds max the result is max.
		if (value < min) value = min;
		if (value > max) value = max;
		return value;
	}

	public static int parseInt(JTextField field, int defaultValue, int min, int max)
	{
		int value;
		try
		{
			// Decimal text such as 2.5 does not parse as an int and gives the default.
			value = Integer.parseInt(field.getText().trim());
		}
		catch (Exception e)
		{
			value = defaultValue;
		}
		if (value < min) value = min;
		if (value > max) value = max;
		return value;
	}
}

/**
 * Text checks.
 */
public class TextUtil
{
	/**
	 * Null always fails. With trim and notEmpty, "  " fails while " a " passes; with notEmpty
	 * false, any non-null text passes.
	 */
	public static boolean isUsable(String text, boolean trim, boolean notEmpty)
	{
		if (text == null) return false;
		String value = trim ? text.trim() : text;
		return !notEmpty || value.length() > 0;
	}
}

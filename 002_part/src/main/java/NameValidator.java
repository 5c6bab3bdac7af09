/*
 * Static text helpers: they check that a name uses only allowed characters or is a reserved device
 * name, replace disallowed characters, split and tokenize lines, and format numbers and durations.
 * Each method works only on its arguments; format with a span picks the decimals from the size of
 * the range shown.
 */
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Checks, cleans, splits and formats names and values.
 */
public class NameValidator
{
	private static final String[] RESERVED = { "CON", "PRN", "AUX", "NUL", "COM1", "COM2", "COM3", "COM4", "LPT1", "LPT2", "LPT3" };

	public static boolean isValid(String name, boolean allowDigits, boolean allowSpaces)
	{
		// Null and empty are rejected; any other name passes only if every character is allowed.
		if (name == null || name.length() == 0) return false;
		for (int i = 0; i < name.length(); i++)
		{
			char c = name.charAt(i);
			// Letters include non-ASCII ones, since Character.isLetter accepts them.
			if (Character.isLetter(c) || c == '_' || c == '-') continue;
			if (allowDigits && Character.isDigit(c)) continue;
			if (allowSpaces && c == ' ') continue;
			return false;
		}
		return true;
	}

	public static boolean hasValidCharacters(String name, boolean allowDigits, boolean allowUnderscore, boolean allowMinus)
	{
		// Unlike isValid, an empty string passes, because the loop has nothing to reject.
		if (name == null) return false;
		for (int i = 0; i < name.length(); i++)
		{
			char c = name.charAt(i);
			if (Character.isLetter(c)) continue;
			if (allowDigits && Character.isDigit(c)) continue;
			if (allowUnderscore && c == '_') continue;
			if (allowMinus && c == '-') continue;
			return false;
		}
		return true;
	}

	public static boolean isReserved(String name)
	{
		for (String reserved : RESERVED)
		{
			// Matching ignores case and needs the whole name, so con is reserved but con.txt is
			// not; a null name matches nothing.
			if (reserved.equalsIgnoreCase(name)) return true;
		}
		return false;
	}

	public static String sanitize(String name)
	{
		return sanitize(name, false);
	}

	public static String sanitize(String name, boolean allowSpaces)
	{
		StringBuilder result = new StringBuilder();
		// Trims first, then maps each disallowed character to one underscore: "a b.c" becomes
		// a_b_c when spaces are not allowed.
		String text = name.trim();
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (Character.isLetterOrDigit(c) || c == '_' || c == '-' || (allowSpaces && c == ' ')) result.append(c);
			else result.append('_');
		}
		return result.toString();
	}

	public static ArrayList<String> split(String line, char separator)
	{
		ArrayList<String> parts = new ArrayList<String>();
		int start = 0;
		// The loop runs one past the end so the last part is added: "a,,b," split on commas gives
		// a, empty, b, empty, each trimmed.
		for (int i = 0; i <= line.length(); i++)
		{
			if (i == line.length() || line.charAt(i) == separator)
			{
				parts.add(line.substring(start, i).trim());
				start = i + 1;
			}
		}
		return parts;
	}

	public static ArrayList<String> tokenize(String line)
	{
		return tokenize(line, false);
	}

	public static ArrayList<String> tokenize(String line, boolean commas)
	{
		ArrayList<String> tokens = new ArrayList<String>();
		StringBuilder token = new StringBuilder();
		for (int i = 0; i <= line.length(); i++)
		{
			// A space after the end flushes the last token, and runs of separators give no empty
			// tokens: " a,,b " with commas gives a and b.
			char c = i < line.length() ? line.charAt(i) : ' ';
			if (Character.isWhitespace(c) || (commas && c == ','))
			{
				if (token.length() > 0) tokens.add(token.toString());
				token.setLength(0);
			}
			else token.append(c);
		}
		return tokens;
	}

	public static String format(double value, int decimals)
	{
		// NaN and infinity cannot become a BigDecimal, so they come back as Java prints them.
		if (Double.isNaN(value) || Double.isInfinite(value)) return String.valueOf(value);
		// Negative decimals count as 0; rounding is half up on the double's exact binary value.
		return new BigDecimal(value).setScale(Math.max(0, decimals), BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	public static String format(double value, double span)
	{
		int decimals = 0;
		// Decimals are 3 minus the span's power of ten, never below 0: a span of 250 gives 3 - 2 =
		// 1, 0.05 gives 3 - (-2) = 5, 5000 gives 0; a zero, negative, NaN or infinite span gives
		// 0.
		if (span > 0 && !Double.isInfinite(span)) decimals = Math.max(0, 3 - (int) Math.floor(Math.log10(span)));
		return format(value, decimals);
	}

	public static String formatSeconds(int seconds)
	{
		// 3725 seconds gives 1:02:05; hours do not wrap, so 90000 gives 25:00:00.
		return String.format("%d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
	}
}

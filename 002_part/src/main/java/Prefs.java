/*
 * Keeps typed values and string lists under keys in the user preference node of Prefs's package,
 * so every key shares one node across runs. Lists are joined with a newline when written and split
 * on it when read.
 */
import java.util.ArrayList;
import java.util.prefs.Preferences;

/**
 * The user's stored preferences, by key.
 */
public class Prefs
{
	private static final char SEPARATOR = '\n';
	private static final Preferences store = Preferences.userNodeForPackage(Prefs.class);

	public static boolean contains(String key)
	{
		return store.get(key, null) != null;
	}

	public static String get(String key, String defaultValue)
	{
		return store.get(key, defaultValue);
	}

	public static int get(String key, int defaultValue)
	{
		// The Preferences typed getters also return the default when the stored text does not
		// parse as that type.
		return store.getInt(key, defaultValue);
	}

	public static double get(String key, double defaultValue)
	{
		return store.getDouble(key, defaultValue);
	}

	public static boolean get(String key, boolean defaultValue)
	{
		return store.getBoolean(key, defaultValue);
	}

	public static void put(String key, String value)
	{
		store.put(key, value);
	}

	// writes the stored preferences out at once
	public static void flush() throws Exception
	{
		store.flush();
	}

	public static void put(String key, int value)
	{
		store.putInt(key, value);
	}

	public static void put(String key, double value)
	{
		store.putDouble(key, value);
	}

	public static void put(String key, boolean value)
	{
		store.putBoolean(key, value);
	}

	public static ArrayList<String> getList(String key)
	{
		ArrayList<String> list = new ArrayList<String>();
		String value = store.get(key, null);
		// A missing key and an empty stored string both give an empty list, so an empty list and a
		// list holding one empty string both read back as empty.
		if (value == null || value.length() == 0) return list;
		int start = 0;
		for (int i = 0; i <= value.length(); i++)
		{
			// With "a\n\nb" the splits fall at 1, 2 and the end, giving "a", "" and "b"; a
			// trailing newline adds a final "".
			if (i == value.length() || value.charAt(i) == SEPARATOR)
			{
				list.add(value.substring(start, i));
				start = i + 1;
			}
		}
		return list;
	}

	public static void putList(String key, ArrayList<String> list)
	{
		StringBuilder value = new StringBuilder();
		for (int i = 0; i < list.size(); i++)
		{
			if (i > 0) value.append(SEPARATOR);
			value.append(list.get(i));
		}
		store.put(key, value.toString());
	}
}

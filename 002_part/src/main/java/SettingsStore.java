/*
 * Wraps one user Preferences node, that of this class's package, so all instances share the same
 * values. Each getter returns its default when the key is absent or its text can't be read as that
 * type; each put replaces the stored value.
 */
import java.util.prefs.Preferences;

/**
 * The stored settings of the settings panels, by key, in the user's preferences.
 */
public class SettingsStore
{
	protected Preferences node = Preferences.userNodeForPackage(SettingsStore.class);

	public boolean getBoolean(String key, boolean defaultValue)
	{
		return node.getBoolean(key, defaultValue);
	}

	public int getInt(String key, int defaultValue)
	{
		return node.getInt(key, defaultValue);
	}

	public double getDouble(String key, double defaultValue)
	{
		return node.getDouble(key, defaultValue);
	}

	public String getString(String key, String defaultValue)
	{
		return node.get(key, defaultValue);
	}

	public void putBoolean(String key, boolean value)
	{
		node.putBoolean(key, value);
	}

	public void putInt(String key, int value)
	{
		node.putInt(key, value);
	}

	public void putDouble(String key, double value)
	{
		node.putDouble(key, value);
	}
}

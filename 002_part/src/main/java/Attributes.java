import java.io.Serializable;
import java.util.HashMap;

/**
 * The named values of a project's settings.
 */
public class Attributes implements Serializable
{
	protected HashMap<String, Object> values = new HashMap<String, Object>();

	public void set(String key, Object value)
	{
		// A later set with the same key replaces the earlier value, and HashMap accepts null keys
		// and values.
		values.put(key, value);
	}

	public Object get(String key)
	{
		// Returns null both for a missing key and for a key that was set to null.
		return values.get(key);
	}
}

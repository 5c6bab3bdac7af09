/*
 * Wraps a Properties table with file load and save, typed access and section extraction. Loading
 * adds to the values already held and replaces equal keys. Both streams are closed even when
 * reading or writing fails.
 */
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * A file of named values (key=value lines).
 */
public class PropertyFile
{
	protected Properties properties = new Properties();

	public void load(String path) throws Exception
	{
		FileInputStream in = new FileInputStream(path);
		try
		{
			properties.load(in);
		}
		finally
		{
			in.close();
		}
	}

	public void save(String path) throws Exception
	{
		FileOutputStream out = new FileOutputStream(path);
		try
		{
			properties.store(out, null);
		}
		finally
		{
			out.close();
		}
	}

	public double getDouble(String key)
	{
		// A missing key throws NullPointerException, and unparsable text throws
		// NumberFormatException.
		return Double.parseDouble(properties.getProperty(key));
	}

	public int getInt(String key)
	{
		// A missing key or non-integer text throws NumberFormatException.
		return Integer.parseInt(properties.getProperty(key));
	}

	public void setString(String key, String value)
	{
		properties.setProperty(key, value);
	}

	public void setBoolean(String key, boolean value)
	{
		properties.setProperty(key, Boolean.toString(value));
	}

	public void setInt(String key, int value)
	{
		properties.setProperty(key, Integer.toString(value));
	}

	// the values whose keys begin with the section's name and a dot, under the rest of their keys
	public PropertyFile getSection(String name)
	{
		PropertyFile section = new PropertyFile();
		for (String key : properties.stringPropertyNames())
		{
			// Example: section "grid" turns key "grid.x" into "x", while a plain "grid" or "gridx"
			// key is left out.
			if (key.startsWith(name + ".")) section.properties.setProperty(key.substring(name.length() + 1), properties.getProperty(key));
		}
		return section;
	}
}

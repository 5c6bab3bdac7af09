/*
 * Stores numbers as text in a Properties table and reads them back, with a default for missing
 * keys. save and load move the whole table to and from a file, closing the stream even when the
 * write or read fails.
 */
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * Named values kept in a properties file.
 */
public class Settings
{
	protected Properties values = new Properties();

	public void put(String key, int value)
	{
		values.setProperty(key, Integer.toString(value));
	}

	public void put(String key, double value)
	{
		values.setProperty(key, Double.toString(value));
	}

	public int get(String key, int defaultValue)
	{
		String s = values.getProperty(key);
		if (s == null) return defaultValue;
		// Text that isn't an integer, such as "2.0" stored by the double put, throws
		// NumberFormatException.
		return Integer.parseInt(s);
	}

	public double get(String key, double defaultValue)
	{
		String s = values.getProperty(key);
		if (s == null) return defaultValue;
		return Double.parseDouble(s);
	}

	public void save(String file) throws Exception
	{
		FileOutputStream out = new FileOutputStream(file);
		try
		{
			values.store(out, null);
		}
		finally
		{
			out.close();
		}
	}

	public void load(String file) throws Exception
	{
		FileInputStream in = new FileInputStream(file);
		try
		{
			// Loaded keys are added to those already held, replacing equal keys.
			values.load(in);
		}
		finally
		{
			in.close();
		}
	}
}

/*
 * Keeps one style per column name in insertion order; setting a name again replaces its style but
 * keeps its place.
 */
import java.awt.Color;
import java.util.LinkedHashMap;

/**
 * The drawing styles of a Table's columns, by column name: color, size and marker.
 */
public class Symbology
{
	protected LinkedHashMap<String, Object[]> styles = new LinkedHashMap<String, Object[]>();

	public void setStyle(String name, Color color, int size, MarkerStyle marker)
	{
		styles.put(name, new Object[] { color, size, marker });
	}

	public void clear()
	{
		styles.clear();
	}
}

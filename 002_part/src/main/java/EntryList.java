import java.util.ArrayList;

/**
 * A titled list of entries.
 */
public class EntryList
{
	public String title;
	public ArrayList<ListEntry> items = new ArrayList<ListEntry>();

	public String getLabel(int index)
	{
		return items.get(index).label;
	}
}

/*
 * One shared registry maps each menu key to a mutable list of item ids, made on first request.
 */
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The items of the menu buttons, registered by menu key.
 */
public class MenuRegistry
{
	private static MenuRegistry instance = new MenuRegistry();

	protected HashMap<String, ArrayList<String>> items = new HashMap<String, ArrayList<String>>();

	public static MenuRegistry getInstance()
	{
		return instance;
	}

	// the item ids registered under the key: items are registered by adding to this list
	public ArrayList<String> getItems(String key)
	{
		ArrayList<String> list = items.get(key);
		if (list == null)
		{
			list = new ArrayList<String>();
			// The new list is stored before it is returned, so later calls with the key see what
			// callers added.
			items.put(key, list);
		}
		return list;
	}
}

/*
 * Two combo boxes side by side pick a header key: the first lists the distinct groups of a
 * schema's columns, the second their distinct names. Any change in either box is relayed through
 * eventSource, so a listener registers there once and then reads getFirst and getSecond. setMode
 * applies the defaults stored by setModeDefaults; a mode without defaults leaves the selection as
 * it is.
 */
import java.util.ArrayList;
import java.util.EnumMap;

/**
 * A pair of header keys, each a column of a schema: its group (first) and its name (second), with defaults for each
 * mode. Tells its listeners when the user picks another key.
 */
public class SelectorPanel extends FormPanel implements ValueListener
{
	protected SelectionComboBox firstBox = new SelectionComboBox();
	protected SelectionComboBox secondBox = new SelectionComboBox();
	protected Notifier eventSource = new Notifier();
	/**
	 * One pair per mode; a second setModeDefaults for the same mode replaces the first.
	 */
	protected EnumMap<GatherMode, String[]> defaults = new EnumMap<GatherMode, String[]>(GatherMode.class);

	public SelectorPanel(int spacing, String title)
	{
		super(Orientation.Horizontal, spacing, title);
		try {
			addComponent(firstBox, 1);
			addComponent(secondBox, 1);
			firstBox.getNotifier().addListener(this);
			secondBox.getNotifier().addListener(this);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	public Notifier getEventSource()
	{
		return eventSource;
	}

	public void setModeDefaults(GatherMode mode, String first, String second)
	{
		defaults.put(mode, new String[] { first, second });
	}

	public void setMode(GatherMode mode)
	{
		String[] values = defaults.get(mode);
		if (values != null) setValues(values[0], values[1]);
	}

	public void setValues(String first, String second)
	{
		firstBox.setSelectedValue(first);
		secondBox.setSelectedValue(second);
	}

	public String getFirst()
	{
		try {
			return firstBox.getSelectedValue();
		} catch (Exception e) {
			ErrorLogger.log(e);
			// A failure is logged and yields an empty string rather than null.
			return "";
		}
	}

	public String getSecond()
	{
		try {
			return secondBox.getSelectedValue();
		} catch (Exception e) {
			ErrorLogger.log(e);
			return "";
		}
	}

	// the keys to choose from: the groups and the names of the schema's columns
	public void setSchema(Schema schema)
	{
		ArrayList<String> groups = new ArrayList<String>();
		ArrayList<String> names = new ArrayList<String>();
		for (int n = 0; n < schema.getColumnCount(); n++)
		{
			// Keeps first-seen order and drops repeats: columns (a,x), (a,y), (b,x) give groups
			// [a,b] and names [x,y].
			if (!groups.contains(schema.groups.get(n))) groups.add(schema.groups.get(n));
			if (!names.contains(schema.names.get(n))) names.add(schema.names.get(n));
		}
		firstBox.setItems(groups);
		secondBox.setItems(names);
	}

	@Override
	public void onChanged(Object sender, Object value)
	{
		// The value is not passed on; listeners read both boxes themselves.
		eventSource.notifyListeners(this, null);
	}
}

/**
 * The source of data that a PopupButton offers plug-ins for: its category filter picks the registry's categories.
 */
public class PluginSource
{
	/**
	 * Stays null in this class; getCategoryFilter returns whatever it holds.
	 */
	protected String categoryFilter = null;

	public String getCategoryFilter()
	{
		return categoryFilter;
	}

	// listeners told when the source is made ready for a report (LwrsWidget)
	protected Notifier notifier = new Notifier();

	public void addListener(ValueListener listener)
	{
		notifier.addListener(listener);
	}

	public void prepare()
	{
		// Tells every listener, with this source as sender and a null value.
		notifier.notifyListeners(this, null);
	}
}

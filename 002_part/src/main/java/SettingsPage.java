/**
 * A page of the import wizard that shows and sets values of the import's ImportSettings.
 */
public abstract class SettingsPage extends FormPanel implements Refreshable
{
	protected ImportSettings settings;

	public SettingsPage(String title, ImportSettings settings)
	{
		super(Orientation.Vertical, 3, title);
		this.settings = settings;
	}

	/**
	 * Defaults for subclasses: no notifier, always valid, and refresh and reset do nothing; pages
	 * override what they need.
	 */
	public Notifier getNotifier()
	{
		return null;
	}

	public boolean isInputValid()
	{
		return true;
	}

	public void refresh()
	{
	}

	public void reset()
	{
	}
}

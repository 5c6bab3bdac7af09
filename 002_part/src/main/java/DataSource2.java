/**
 * The source of data that a PopupButton offers plug-ins for: its category filter picks the registry's categories.
 */
public class DataSource2
{
	protected String categoryFilter = null;

	public String getCategoryFilter()
	{
		return categoryFilter;
	}
}

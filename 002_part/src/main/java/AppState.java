/**
 * The program's state: whether a project is open, and the name last picked in a PagePicker.
 */
public class AppState
{
	private static final AppState instance = new AppState();

	/**
	 * Public and unchecked, so it stays null until some name is picked.
	 */
	public String selectedName;

	public static AppState getInstance()
	{
		return instance;
	}

	public boolean isActive()
	{
		// Recomputed from ProjectContext on each call, so there is no flag here to keep in sync.
		return ProjectContext.getInstance().getProjectName() != null;
	}
}

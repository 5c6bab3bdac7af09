/**
 * The views of the project: whether they show their layers, and the reset of the project's view.
 */
public class ViewManager
{
	/**
	 * Created when the class loads; getInstance always returns this one object.
	 */
	private static ViewManager instance = new ViewManager();

	public static boolean toggleLayers;

	public static ViewManager getInstance()
	{
		return instance;
	}

	// resets the project's view: no rotation, centred on the origin, unit scale
	public void reset()
	{
		// The shared ViewState is changed in place, so everyone holding it sees the reset.
		ViewState view = ProjectContext.getInstance().getViewState();
		view.setAngle(0);
		view.setCenter(0, 0);
		view.setScale(1, 1);
	}
}

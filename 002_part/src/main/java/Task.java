/** A processing task: set its fields, then run it with a Context that shows its progress. */
public abstract class Task {
	/**
	 * These are plain public fields with no checks: any holder of the task can set them, even
	 * while run executes.
	 */
	public String title;
	public int options;
	public boolean enabled;
	public boolean visible;
	public boolean showProgress;
	public boolean background;
	public boolean global;
	public boolean modal;
	public boolean cancellable;
	public boolean undoable;
	public boolean modifiesProject;
	public boolean cancelled;
	public double progress;
	public String errorMessage;
	public boolean failed;

	/**
	 * Empty here, so a subclass that does not override it gets no setup step.
	 */
	protected void init() {
	}

	public abstract boolean run(Context context);
}

// Keeps the shot whose picks are being edited.
public class SelectionCache {

	/**
	 * One shared instance, made when the class loads; update replaces the kept table.
	 */
	protected static SelectionCache instance = new SelectionCache();

	protected Table table;

	public static SelectionCache getInstance() {
		return instance;
	}

	public void update(Table table) {
		this.table = table;
	}
}

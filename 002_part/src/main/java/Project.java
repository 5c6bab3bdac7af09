// The open project: its pick table.
public class Project {

	/**
	 * This class never assigns it, so it is null unless it is set from outside.
	 */
	protected ColumnMap pickTable;

	public ColumnMap getPickTable() {
		return pickTable;
	}

	// the project's entries
	protected EntryList entries = new EntryList();

	public EntryList getEntries() {
		return entries;
	}

	// the names the project can be saved under: the projects saved so far
	public java.util.ArrayList<String> getFileNames() {
		java.util.ArrayList<String> names = new java.util.ArrayList<String>();
		// File.list gives null when the folder is missing or cannot be read, so that case yields
		// an empty list.
		String[] files = AppContext.getProjectFolder().list();
		if (files != null) names.addAll(java.util.Arrays.asList(files));
		return names;
	}

	// the points that set the divisor of an interpolation by their distance (InterpolationPanel)
	protected Config config;

	/**
	 * Also never assigned in this class.
	 */
	public Config getConfig() {
		return config;
	}
}

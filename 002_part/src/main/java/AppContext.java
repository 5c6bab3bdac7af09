/*
 * Holds the program's global state in one instance created when the class loads. That state is the
 * registered main window, the menu actions, session values, the settings and two in-memory tables.
 * Every folder path is built from the work folder in the user's home directory, so changing
 * getWorkFolder moves projects, settings and all output folders together. initialize() loads the
 * settings file into the settings object and applySettings() writes it back, so settings read
 * before initialize() lack the saved values.
 */
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;

import javax.swing.JFrame;

/**
 * The program's state: the main window, the start session's values and the work folder.
 */
public class AppContext
{
	public static final int FRONT_END_MODE = 0;
	public static final int EMBEDDED_MODE = 1;
	public static final int SWING_MODE = 2;

	public static int cpuCount = 1;
	public static boolean modified = false;

	/**
	 * Created eagerly, so getInstance never returns null.
	 */
	private static AppContext instance = new AppContext();

	/**
	 * Public and mutable, so any code can add or replace entries.
	 */
	public HashMap<String, Object> sessionMap = new HashMap<String, Object>();

	protected JFrame mainFrame;
	protected MenuActions menuActions = new MenuActions();

	public static AppContext getInstance()
	{
		return instance;
	}

	// the program's work folder: the projects and the database live under it
	public static String getWorkFolder()
	{
		// Resolved on every call from the user.home system property, with .seismic-work directly
		// inside that folder.
		return System.getProperty("user.home") + File.separator + ".seismic-work";
	}

	// the saved projects, one file each
	public static File getProjectFolder()
	{
		return new File(getWorkFolder(), "projects");
	}

	// the folders of the statics, AVO, velocity and geometry files under the work folder
	public static String getStaticsPath()
	{
		return getWorkFolder() + File.separator + "statics";
	}

	public static String getAvoPath()
	{
		return getWorkFolder() + File.separator + "avo";
	}

	public static String getVelocityPath()
	{
		return getWorkFolder() + File.separator + "velocity";
	}

	public static String getGeometryPath()
	{
		return getWorkFolder() + File.separator + "geometry";
	}

	// the name of the project the program works in
	public static String getContextName()
	{
		return ProjectContext.getInstance().getProjectName();
	}

	// the folders of the simulation's layered models and of its layered, eikonal and FWI results
	public String getLayeredModelFolder()
	{
		return getWorkFolder() + File.separator + "layered-models";
	}

	public String getLayeredOutputFolder()
	{
		return getWorkFolder() + File.separator + "layered-output";
	}

	public String getEikonalOutputFolder()
	{
		return getWorkFolder() + File.separator + "eikonal-output";
	}

	public String getFwiOutputFolder()
	{
		return getWorkFolder() + File.separator + "fwi-output";
	}

	// the names of the layered models saved so far
	public ArrayList<String> getLayeredModelNames()
	{
		ArrayList<String> names = new ArrayList<String>();
		// File.list returns null when the folder is missing or unreadable, which gives an empty
		// list here instead of an exception. The names come in whatever order the file system
		// returns them.
		String[] files = new File(getLayeredModelFolder()).list();
		if (files != null)
			names.addAll(Arrays.asList(files));
		return names;
	}

	/**
	 * A random UUID string, so ids stay distinct without any shared counter.
	 */
	public static String nextId()
	{
		return UUID.randomUUID().toString();
	}

	// makes the work folder and loads the settings saved there
	public void initialize()
	{
		// mkdirs leaves an existing folder as it is, so repeated calls change nothing.
		new File(getWorkFolder()).mkdirs();
		try {
			// A missing settings file is not an error: the settings stay as constructed. A failure
			// while loading is logged and startup continues.
			if (new File(getSettingsFile()).isFile()) settings.load(getSettingsFile());
		} catch (Exception e) { ErrorLogger.log(e); }
	}

	public void register(JFrame frame)
	{
		mainFrame = frame;
	}

	public JFrame getMainFrame()
	{
		return mainFrame;
	}

	public MenuActions getMenuActions()
	{
		return menuActions;
	}

	// the mode SettingsMenu's mode item saved in the user's preferences
	public int getMode()
	{
		// Reads the preference keyed by SettingsMenu.strings[9]. When that preference was never
		// stored, FRONT_END_MODE (0) is returned.
		return java.util.prefs.Preferences.userRoot().getInt(SettingsMenu.strings[9], FRONT_END_MODE);
	}

	// the program's settings, kept in the settings file of the work folder
	protected PropertyFile settings = new PropertyFile();

	public PropertyFile getSettings()
	{
		return settings;
	}

	public String getSetting(String key)
	{
		// Returns null for a key that the settings do not hold.
		return settings.properties.getProperty(key);
	}

	public static String getSettingsFile()
	{
		return getWorkFolder() + File.separator + "settings.properties";
	}

	// applies the settings: writes them to the settings file
	public void applySettings() throws Exception
	{
		// Makes the folder again in case it was removed after initialize(), so the save does not
		// fail on a missing directory.
		new File(getWorkFolder()).mkdirs();
		settings.save(getSettingsFile());
	}

	// the violation and inspection tables that DataImporter fills with scores
	protected DataTable violationTable = new MemTable();
	protected DataTable inspectionTable = new MemTable();

	public DataTable getViolationTable()
	{
		return violationTable;
	}

	public DataTable getInspectionTable()
	{
		return inspectionTable;
	}

	// the program's database (the one ProjectContext opens)
	public DataService getDataService()
	{
		// Delegates to ProjectContext, so the service always follows the project open there.
		return ProjectContext.getInstance().getDataService();
	}

	public String getDataFolder()
	{
		return getWorkFolder();
	}

	// the settings pages by category (each page registers itself under its index)
	public java.util.TreeMap<Integer, SettingsPanel> settingsPages = new java.util.TreeMap<Integer, SettingsPanel>();

	/**
	 * The keys come in ascending order because the map is a TreeMap. The set is a live view, so
	 * pages registered later appear in it.
	 */
	public java.util.Set<Integer> getCategories()
	{
		return settingsPages.keySet();
	}
}

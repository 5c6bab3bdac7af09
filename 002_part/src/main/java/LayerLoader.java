/*
 * Gives static access to the project's data. Tables are fetched through the project's data service
 * and wrapped as map layers. Charts and registered geometries are kept by name in static maps that
 * persist across callers. fillSurface copies values from the primary table onto grid rows.
 */
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads the project's layers and profiles by name from its database (a table whose first two columns are
 * x and y, and a third its value) and its charts from those it holds by name.
 */
public class LayerLoader {
	/**
	 * Charts cached by name; loadChart returns the same instance on later calls.
	 */
	protected static HashMap<String, Chart> items = new HashMap<String, Chart>();
	protected static HashMap<String, Geometry> geometries = new HashMap<String, Geometry>();
	protected static HashMap<String, Containment> containments = new HashMap<String, Containment>();
	protected static double angle;

	/**
	 * Stores both under the same name, replacing any earlier entry for that name.
	 */
	public static void register(String name, Geometry geometry, Containment containment) {
		geometries.put(name, geometry);
		containments.put(name, containment);
	}

	public static String clean(String name, boolean trim, boolean lowerCase) {
		StringBuilder sb = new StringBuilder();
		// Only letters, digits and underscores are kept; for example, " Ab-c_1 " with lowerCase
		// true gives "abc_1".
		for (char c : (trim ? name.trim() : name).toCharArray())
			if (Character.isLetterOrDigit(c) || c == '_')
				sb.append(lowerCase ? Character.toLowerCase(c) : c);
		return sb.toString();
	}

	public static boolean exists(String name, boolean ignoreCase, boolean trim) throws Exception {
		// Only the searched name is trimmed, not the table names.
		String n = trim ? name.trim() : name;
		for (String table : ProjectContext.getInstance().getDataService().getTableNames())
			if (ignoreCase ? table.equalsIgnoreCase(n) : table.equals(n))
				return true;
		return false;
	}

	public static double getAngle() {
		return angle;
	}

	protected static DataTable loadTable(String name) throws Exception {
		DataService ds = ProjectContext.getInstance().getDataService();
		// A missing table throws an Exception whose message is the table name.
		if (!ds.hasTable(name))
			throw new Exception(name);
		return ds.query(name, "SELECT * FROM \"" + name + "\"", 0);
	}

	public static MapLayer loadLayer(String name) throws Exception {
		DataTable table = loadTable(name);
		MapLayer layer = new MapLayer();
		layer.setData(table);
		// Columns 0 and 1 are always taken as x and y.
		layer.setXColumn(table.getColumnName(0));
		layer.setYColumn(table.getColumnName(1));
		return layer;
	}

	public static MapLayer loadProfileLayer(String name, String profile) throws Exception {
		// The profile is a prefix: profile "p1" and name "grid" load table "p1grid".
		return loadLayer(profile + name);
	}

	public static ArrayList<String> listProfiles() throws Exception {
		return ProjectContext.getInstance().getDataService().getTableNames();
	}

	public static Chart loadChart(double width, double height, String name, boolean create) throws Exception {
		Chart chart = items.get(name);
		// With create false a missing chart throws; with create true it is built once and cached
		// for later calls.
		if (chart == null && create) {
			chart = new Chart(0, 0, 1, 1, (int) height, (int) width);
			items.put(name, chart);
		}
		if (chart == null)
			throw new Exception(name);
		return chart;
	}

	public static void fillSurface(DataTable grid, double radius, boolean average) throws Exception {
		DataTable source = ProjectContext.getInstance().getPrimaryTable();
		// Adds a Double column named like source column 2; a row with no source point within
		// radius keeps this column unset.
		int column = grid.addColumn(source.getColumnName(2), ColumnType.Double);
		for (int r = 0; r < grid.getRowCount(); r++) {
			double sum = 0, nearest = Double.MAX_VALUE;
			int count = 0;
			for (int s = 0; s < source.getRowCount(); s++) {
				double d = Math.hypot(source.getDouble(s, 0) - grid.getDouble(r, 0), source.getDouble(s, 1) - grid.getDouble(r, 1));
				if (d > radius)
					continue;
				// Averaging sums every source within radius; otherwise only a strictly nearer
				// point replaces the kept value. Example: sources at distances 3 (value 5) and 7
				// (value 9) give 7 when averaging and 5 otherwise, in either row order.
				if (average || d < nearest) {
					sum = average ? sum + source.getDouble(s, 2) : source.getDouble(s, 2);
					count = average ? count + 1 : 1;
					nearest = d;
				}
			}
			if (count > 0)
				grid.setDouble(r, column, sum / count);
		}
	}
}

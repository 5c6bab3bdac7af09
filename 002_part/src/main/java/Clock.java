import java.util.ArrayList;
import java.util.HashMap;

public class Clock {
	protected static HashMap<String, Object> items = new HashMap<String, Object>();
	protected static HashMap<String, Containment> containments = new HashMap<String, Containment>();
	protected static double angle;

	public static void register(String name, Geometry geometry, Containment containment) {
		items.put(name, geometry);
		containments.put(name, containment);
	}

	public static String clean(String name, boolean trim, boolean lowerCase) {
		StringBuilder sb = new StringBuilder();
		for (char c : (trim ? name.trim() : name).toCharArray())
			if (Character.isLetterOrDigit(c) || c == '_')
				sb.append(lowerCase ? Character.toLowerCase(c) : c);
		return sb.toString();
	}

	public static boolean exists(String name, boolean ignoreCase, boolean trim) {
		String n = trim ? name.trim() : name;
		for (String key : items.keySet())
			if (ignoreCase ? key.equalsIgnoreCase(n) : key.equals(n))
				return true;
		return false;
	}

	public static double getAngle() {
		return angle;
	}

	public static MapLayer loadLayer(String name) throws Exception {
		Object item = items.get(name);
		if (!(item instanceof MapLayer))
			throw new Exception(name);
		return (MapLayer) item;
	}

	public static MapLayer loadProfileLayer(String name, String profile) throws Exception {
		return loadLayer(profile + name);
	}

	public static ArrayList<String> listProfiles() {
		return new ArrayList<String>(items.keySet());
	}

	public static Chart loadChart(double width, double height, String name, boolean create) throws Exception {
		Object item = items.get(name);
		if (!(item instanceof Chart))
			throw new Exception(name);
		return (Chart) item;
	}

	public static void fillSurface(DataTable table, double radius, boolean overwrite) {
	}
}

/*
 * Stores corrected values in one map keyed by group, name and id.
 */
import java.util.HashMap;

/** The corrected layer values of a LayerCorrection, by group, column name and record id. */
public class LayerResults {
	protected HashMap<String, Double> values = new HashMap<String, Double>();

	/**
	 * Example: put("A", "v", 3, 1.5) stores 1.5 under "A/v/3", replacing any earlier value for
	 * that key.
	 */
	public void put(String group, String name, int id, double value) {
		values.put(group + "/" + name + "/" + id, value);
	}
}

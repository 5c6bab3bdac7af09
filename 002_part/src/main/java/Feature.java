/**
 * Holds one feature: a validity flag, an error code, its containment, a name, a default name and
 * its geometry.
 */
public class Feature {
	public boolean valid;
	public int errorCode;
	public Containment containment;
	public String name;
	public String defaultName;
	public Geometry geometry;
}

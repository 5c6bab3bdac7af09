/**
 * Program-wide switches held in static fields; both start false.
 */
public class RuntimeFlags {
	public static boolean haltLoops;
	public static boolean tracing;
}

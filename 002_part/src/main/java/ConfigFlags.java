/**
 * Flow flags read by loops of other classes: nothing sets them, they stay false.
 */
public class ConfigFlags
{
	/**
	 * Public static fields: a single value shared across the whole program.
	 */
	public static boolean breakLoops;
	public static boolean singlePass;
}

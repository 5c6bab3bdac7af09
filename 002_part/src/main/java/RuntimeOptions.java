/**
 * Options of the running program; nothing sets them, they stay false.
 */
public class RuntimeOptions
{
	/**
	 * Static and shared by all code; starts false.
	 */
	public static boolean forceDefault;
}

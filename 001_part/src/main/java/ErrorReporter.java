/**
 * Static flags read by loops of the program; they start false and nothing new sets them.
 */
public class ErrorReporter
{
	/**
	 * Static, so every reader in the program shares one value of each flag.
	 */
	public static boolean flowFlag;
	public static boolean toggleFlag;
	public static boolean enabled;
}

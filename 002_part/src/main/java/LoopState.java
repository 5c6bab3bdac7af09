/**
 * A static loop flag read by the program; it starts at 0 and nothing sets it.
 */
public class LoopState
{
	/**
	 * Static, so a single value is shared by every reader in the process.
	 */
	public static int flag;
}

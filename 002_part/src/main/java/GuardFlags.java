/**
 * A static flow flag read by the program; it starts at 0 and nothing sets it.
 */
public class GuardFlags
{
	/**
	 * Public and static, so one value is shared by every reader.
	 */
	public static int state;
}

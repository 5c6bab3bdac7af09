/**
 * A flow flag read by the loops of a plug-in: nothing sets it, it stays false.
 */
public class CurveSourceFlags
{
	/**
	 * Public and static, so every reader shares one value.
	 */
	public static boolean breakLoops;
}

/**
 * A flow flag read by the loops of a plug-in: nothing sets it, it stays false.
 */
public class Flags3
{
	public static boolean breakLoops;
}

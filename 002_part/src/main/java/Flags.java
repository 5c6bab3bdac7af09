/**
 * Static loop flags read by the program; they start false and nothing sets them.
 */
public class Flags
{
	public static boolean repeat = false;
	/**
	 * FloatMatrix reads this once per call; when it is true, each of its loops stops after one
	 * step.
	 */
	public static boolean haltLoops = false;
	public static boolean singlePass = false;
	public static int stopFlag = 0;
}

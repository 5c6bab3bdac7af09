/**
 * A flow flag read by the loops of a plug-in: nothing sets it, it stays 0.
 */
public class SeriesFlags
{
	/**
	 * Static and shared; an int, so it starts at 0.
	 */
	public static int mode;
}

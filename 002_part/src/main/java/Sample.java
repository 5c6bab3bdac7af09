/**
 * One trace binned to a TraceSet point: its samples as 16-bit values with their scale, and its trace, point
 * and logical numbers.
 */
public class Sample
{
	/**
	 * The 16-bit samples; the single scale field applies to the whole array.
	 */
	public short[] values;
	public float scale;
	public int traceNumber;
	public int pointNumber;
	public int logical;
}

/**
 * How a simulation's acquisition is laid out: on a line, or from picks made by hand.
 */
public enum AcquisitionType
{
	/**
	 * Declaration order gives Linear ordinal 0 and InteractivePicks ordinal 1.
	 */
	Linear, InteractivePicks
}

/**
 * A field of a data set's record: each has its own channel of values.
 */
public enum DataField
{
	/**
	 * DataRecord keeps one ChannelState per field and makes it on first request.
	 */
	Elevation, Velocity, DelayTime;
}

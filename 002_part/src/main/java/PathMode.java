/**
 * Which project folder a NamePanel's new name goes in.
 */
public enum PathMode
{
	/**
	 * One constant per project folder a new name can go in.
	 */
	Statics,
	AVO,
	Velocity,
	Geometry
}

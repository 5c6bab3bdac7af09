/**
 * The two calculation modes, Velocity and Time, with ordinals 0 and 1.
 */
public enum CalcMode {
	Velocity, Time
}

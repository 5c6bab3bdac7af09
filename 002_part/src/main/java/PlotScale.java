// Scale of a curve plot: the value chosen within [lower, upper].
public class PlotScale {

	public double value = 0.0;

	public double lower = 0.0;

	public double upper = 1.0;

	/**
	 * Replaces all three together; the value is stored as given, even outside the bounds.
	 */
	public void update(double value, double lower, double upper) {
		this.value = value;
		this.lower = lower;
		this.upper = upper;
	}
}

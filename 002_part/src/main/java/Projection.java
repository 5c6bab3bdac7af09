/**
 * Reports the stored min and max only while fixed, and otherwise the automatic range of 0 to 1.
 * setRange does not fix the range, and reset copies the automatic values back and unfixes it.
 */
public class Projection {
	protected double autoMin = 0;
	protected double autoMax = 1;
	protected double min = 0;
	protected double max = 1;
	protected boolean fixed = false;

	public double getMin() {
		return fixed ? min : autoMin;
	}

	public double getMax() {
		return fixed ? max : autoMax;
	}

	public void setRange(double min, double max) {
		this.min = min;
		this.max = max;
	}

	public void setFixed(boolean fixed) {
		this.fixed = fixed;
	}

	public void reset() {
		min = autoMin;
		max = autoMax;
		fixed = false;
	}
}

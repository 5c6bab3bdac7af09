/**
 * Tracks the running minimum and maximum of the values passed to include. Both start inverted, so
 * the first include sets both, and while nothing has been included getMin is greater than getMax.
 */
public class Bounds {
	protected double min = Double.MAX_VALUE;
	protected double max = -Double.MAX_VALUE;

	public void include(double v) {
		min = Math.min(min, v);
		max = Math.max(max, v);
	}

	public double getMin() {
		return min;
	}

	public double getMax() {
		return max;
	}

	public void reset() {
		min = Double.MAX_VALUE;
		max = -Double.MAX_VALUE;
	}

	public void expand(double margin) {
		min -= margin;
		max += margin;
	}
}

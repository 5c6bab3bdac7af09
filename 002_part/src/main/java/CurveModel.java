/*
 * setBandCount makes new arrays and discards the old bands, setBand fills one band, build reorders
 * the bands by level, and apply samples the curve into a range of table rows. build has to run
 * before apply, because valueAt assumes the levels are in ascending order. The two arrays are
 * parallel: index i of each describes the same band.
 */
import java.util.Arrays;
import java.util.Comparator;

// Curve given by bands: each band has a level (where it starts on the time axis) and an offset (its value there).
// build() sorts the bands by level; apply() writes the curve, sampled every step, as the trace of each row of a table.
public class CurveModel {

	protected double[] levels = new double[0];

	protected double[] offsets = new double[0];

	public void setBandCount(int count) {
		levels = new double[count];
		offsets = new double[count];
	}

	public void setBand(int index, double offset, double level) {
		offsets[index] = offset;
		levels[index] = level;
	}

	public void build() {
		// Sorting indices rather than values keeps each offset paired with its level.
		Integer[] order = new Integer[levels.length];
		for (int i = 0; i < order.length; i++) {
			order[i] = i;
		}
		Arrays.sort(order, new Comparator<Integer>() {
			public int compare(Integer a, Integer b) {
				return Double.compare(levels[a], levels[b]);
			}
		});
		double[] l = new double[order.length];
		double[] o = new double[order.length];
		for (int i = 0; i < order.length; i++) {
			l[i] = levels[order[i]];
			o[i] = offsets[order[i]];
		}
		levels = l;
		offsets = o;
	}

	// The curve at t: linear between the bands, constant before the first and after the last.
	protected double valueAt(double t) {
		int n = levels.length;
		if (n < 1) {
			return 0.0;
		}
		if (t <= levels[0]) {
			return offsets[0];
		}
		for (int i = 1; i < n; i++) {
			if (t <= levels[i]) {
				// Levels 0 and 10 with offsets 2 and 6 give 2 + 4 × 5 / 10 = 4 at t = 5; equal
				// neighbouring levels never reach this division, because t was already at or below
				// the earlier one.
				return offsets[i - 1] + (offsets[i] - offsets[i - 1]) * (t - levels[i - 1]) / (levels[i] - levels[i - 1]);
			}
		}
		return offsets[n - 1];
	}

	public void apply(Table table, int rowCount, int maxRows, int firstRow, float step, int divisions) {
		float[] samples = new float[divisions];
		for (int k = 0; k < divisions; k++) {
			// Sample k is taken at time k × step, so step 0.5 gives times 0, 0.5, 1 and so on.
			samples[k] = (float) valueAt(k * step);
		}
		// Rows from firstRow up to, but not including, the smaller of rowCount and maxRows all get
		// the same samples array.
		int last = Math.min(rowCount, maxRows);
		for (int row = firstRow; row < last; row++) {
			table.getRow(row).getBuffer().write(samples, divisions);
		}
	}
}

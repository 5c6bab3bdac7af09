/*
 * A chart layer that colours a rows-by-columns grid of cells with kriging estimates of scattered
 * sample values under a Gaussian covariance. The call order is setSamples, then fit (search
 * radius, range, ordinary or simple, sill), then paint. Paint estimates every cell centre, and
 * each estimate builds and solves its own linear system over the samples within maxDistance.
 */
import java.awt.Color;
import java.awt.Graphics2D;

public class GaussianVariogram implements ChartLayer {
	public boolean autoScale;
	public boolean enabled;
	protected double originX;
	protected double originY;
	protected double cellSize = 1;
	protected int columns;
	protected int rows;
	protected double[] xs = new double[0];
	protected double[] ys = new double[0];
	protected double[] vs = new double[0];
	protected double maxDistance = Double.MAX_VALUE;
	protected double range = 1;
	protected double sill = 1;
	protected boolean ordinary = true;

	public GaussianVariogram() {
	}

	public GaussianVariogram(double originX, double originY, double cellSize, int columns, int rows) {
		this.originX = originX;
		this.originY = originY;
		this.cellSize = cellSize;
		this.columns = columns;
		this.rows = rows;
	}

	/**
	 * x and y must be at least as long as v, because estimate indexes them by v's positions.
	 */
	public void setSamples(double[] x, double[] y, double[] v) {
		xs = x;
		ys = y;
		vs = v;
	}

	public void fit(double maxDistance, double range, boolean ordinary) {
		this.maxDistance = maxDistance;
		this.range = Math.max(range, 1e-9);
		this.ordinary = ordinary;
		sill = 1;
		if (autoScale && vs.length > 1) {
			double mean = mean(), sum = 0;
			for (double v : vs)
				sum += (v - mean) * (v - mean);
			// Population variance: the values 2, 4, 6 have mean 4 and give 8 / 3 ≈ 2.67. Otherwise
			// the sill stays 1.
			sill = Math.max(sum / vs.length, 1e-9);
		}
	}

	protected double mean() {
		double sum = 0;
		for (double v : vs)
			sum += v;
		return vs.length > 0 ? sum / vs.length : 0;
	}

	protected double covariance(double h) {
		return sill * Math.exp(-(h / range) * (h / range));
	}

	public float estimate(double x, double y) {
		int[] near = new int[vs.length];
		int n = 0;
		for (int i = 0; i < vs.length; i++)
			if (Math.hypot(xs[i] - x, ys[i] - y) <= maxDistance)
				near[n++] = i;
		// With no sample in reach, the estimate falls back to the mean of all samples.
		if (n == 0)
			return (float) mean();
		int size = ordinary ? n + 1 : n;
		double[][] a = new double[size][size + 1];
		double mean = ordinary ? 0 : mean();
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++)
				a[i][j] = covariance(Math.hypot(xs[near[i]] - xs[near[j]], ys[near[i]] - ys[near[j]]));
			// A tiny nugget on the diagonal keeps coincident samples from making the system
			// singular.
			a[i][i] += 1e-9 * sill;
			a[i][size] = covariance(Math.hypot(xs[near[i]] - x, ys[near[i]] - y));
			if (ordinary) {
				// Ordinary kriging adds a Lagrange row and column of ones; together with
				// a[n][size] = 1, this forces the weights to sum to 1, which is why the mean term
				// is 0.
				a[i][n] = 1;
				a[n][i] = 1;
			}
		}
		if (ordinary)
			a[n][size] = 1;
		double[] w = solve(a, size);
		double result = mean;
		for (int i = 0; i < n; i++)
			result += w[i] * (vs[near[i]] - mean);
		return (float) result;
	}

	protected static double[] solve(double[][] a, int n) {
		// Gauss-Jordan elimination with partial pivoting on the n × (n+1) augmented matrix,
		// changed in place. A zero pivot skips its column and gives that unknown the value 0.
		for (int c = 0; c < n; c++) {
			int p = c;
			for (int r = c + 1; r < n; r++)
				if (Math.abs(a[r][c]) > Math.abs(a[p][c]))
					p = r;
			double[] t = a[c];
			a[c] = a[p];
			a[p] = t;
			for (int r = 0; r < n; r++) {
				if (r == c || a[c][c] == 0)
					continue;
				double f = a[r][c] / a[c][c];
				for (int k = c; k <= n; k++)
					a[r][k] -= f * a[c][k];
			}
		}
		double[] x = new double[n];
		for (int i = 0; i < n; i++)
			x[i] = a[i][i] == 0 ? 0 : a[i][n] / a[i][i];
		return x;
	}

	@Override
	public boolean isActive(int target) {
		return enabled;
	}

	@Override
	public int getOrder(int target) {
		return 0;
	}

	@Override
	public void paint(PaintContext pc, int target) {
		try {
			if (pc.pass != 0)
				return;
			Viewport vp = pc.viewport;
			Graphics2D g = pc.graphics;
			double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
			for (double v : vs) {
				min = Math.min(min, v);
				max = Math.max(max, v);
			}
			for (int r = 0; r < rows; r++) {
				for (int c = 0; c < columns; c++) {
					double x = originX + c * cellSize, y = originY + r * cellSize;
					// Scaled by the sample range and clamped: with min 0 and max 10, an estimate
					// of 7.5 gives 0.75, mostly red. Equal samples give 0.5.
					float f = max > min ? (float) Math.max(0, Math.min(1, (estimate(x, y) - min) / (max - min))) : 0.5f;
					g.setColor(new Color(f, 0f, 1f - f));
					vp.fillRectangle(g, x - cellSize / 2, y - cellSize / 2, x + cellSize / 2, y + cellSize / 2);
				}
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public void onBoundsSet(Bounds bounds, int target) {
	}

	@Override
	public void onBoundsChanged(Bounds boundsX, Bounds boundsY, int target) {
		if (rows == 0 || columns == 0)
			return;
		// Edges lie half a cell beyond the outer centres: origin 0, cellSize 2 and three columns
		// span -1 to 5.
		boundsX.include(originX - cellSize / 2);
		boundsX.include(originX + (columns - 0.5) * cellSize);
		boundsY.include(originY - cellSize / 2);
		boundsY.include(originY + (rows - 0.5) * cellSize);
	}
}

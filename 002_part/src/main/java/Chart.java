/*
 * A gridded model layer: scattered weighted points are spread onto a regular grid by
 * inverse-distance weighting, then painted as colored cells or sampled bilinearly. The usual order
 * is clearPoints, addPoint for each sample, buildModel, then interpolate or paint. Run initialize
 * first when nodes that get no weight must read 0. Node (row i, column j) lies at (originX + j *
 * cellWidth, originY + i * cellHeight). Each painted cell is centered on its node, so the bounds
 * given to the view reach half a cell past the outer nodes.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

public class Chart implements ChartLayer {
	public static boolean flowFlag;
	public boolean active;
	protected double originX;
	protected double originY;
	protected double cellWidth;
	protected double cellHeight;
	protected float[][] values;
	/**
	 * Each entry is {x, y, value, weight}.
	 */
	protected ArrayList<double[]> points = new ArrayList<double[]>();

	public Chart(double originX, double originY, double cellWidth, double cellHeight, int rows, int columns) {
		this.originX = originX;
		this.originY = originY;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		// Rows follow y and columns follow x.
		values = new float[rows][columns];
	}

	public float[][] getValues() {
		return values;
	}

	public int getRows() {
		return values.length;
	}

	public int getColumns() {
		// A grid with zero rows reports zero columns instead of reading values[0].
		return values.length == 0 ? 0 : values[0].length;
	}

	public double getXCoordinate(int row, int column) {
		return originX + column * cellWidth;
	}

	public double getYCoordinate(int row, int column) {
		return originY + row * cellHeight;
	}

	public void clearPoints() {
		points.clear();
	}

	public void initialize() {
		for (int i = 0; i < getRows(); i++)
			java.util.Arrays.fill(values[i], 0f);
	}

	public void addPoint(double x, double y, float value, float weight) {
		points.add(new double[] { x, y, value, weight });
	}

	public void buildModel(int power) {
		for (int i = 0; i < getRows(); i++) {
			for (int j = 0; j < getColumns(); j++) {
				double sum = 0, sumWeight = 0;
				for (double[] p : points) {
					double dx = p[0] - getXCoordinate(i, j), dy = p[1] - getYCoordinate(i, j);
					// The weight is p[3] divided by distance to the power. The 1e-9 keeps a point
					// lying exactly on a node from dividing by zero, so that point dominates the
					// node. Example: with power 2, equal-weight points at distances 1 and 2 get
					// weights 1 and 0.25.
					double w = p[3] / Math.pow(Math.sqrt(dx * dx + dy * dy) + 1e-9, power);
					sum += w * p[2];
					sumWeight += w;
				}
				// A node with no points, or with a total weight of 0, keeps its previous value.
				if (sumWeight > 0)
					values[i][j] = (float) (sum / sumWeight);
			}
		}
	}

	// the model's value at (x, y): bilinear between the four nodes around it, the edge nodes' outside the grid
	public double interpolate(double x, double y) {
		// The fractional column is clamped to the grid, so x outside it takes the edge column's
		// values.
		double c = Math.max(0, Math.min(getColumns() - 1, (x - originX) / cellWidth));
		double r = Math.max(0, Math.min(getRows() - 1, (y - originY) / cellHeight));
		// c0 stops one short of the last column so that c1 stays in range. At the last column, c =
		// columns - 1 gives c0 = columns - 2 and fc = 1. With a single column, c0 and c1 are both
		// 0.
		int c0 = Math.min((int) c, Math.max(0, getColumns() - 2)), r0 = Math.min((int) r, Math.max(0, getRows() - 2));
		int c1 = Math.min(c0 + 1, getColumns() - 1), r1 = Math.min(r0 + 1, getRows() - 1);
		double fc = c - c0, fr = r - r0;
		return (1 - fr) * ((1 - fc) * values[r0][c0] + fc * values[r0][c1]) + fr * ((1 - fc) * values[r1][c0] + fc * values[r1][c1]);
	}

	@Override
	public boolean isActive(int target) {
		return active;
	}

	@Override
	public int getOrder(int target) {
		return 0;
	}

	@Override
	public void paint(PaintContext pc, int target) {
		try {
			// Cells are drawn only in pass 0.
			if (pc.pass != 0)
				return;
			float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
			for (float[] row : values)
				for (float v : row) {
					min = Math.min(min, v);
					max = Math.max(max, v);
				}
			Viewport vp = pc.viewport;
			Graphics2D g = pc.graphics;
			for (int i = 0; i < getRows(); i++) {
				for (int j = 0; j < getColumns(); j++) {
					// The color runs from blue at the minimum to red at the maximum. A flat grid
					// is drawn in mid purple, with f = 0.5.
					float f = max > min ? (values[i][j] - min) / (max - min) : 0.5f;
					g.setColor(new Color(f, 0f, 1f - f));
					double x = getXCoordinate(i, j), y = getYCoordinate(i, j);
					vp.fillRectangle(g, x - cellWidth / 2, y - cellHeight / 2, x + cellWidth / 2, y + cellHeight / 2);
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
		// An empty grid adds nothing to the bounds.
		if (getRows() == 0 || getColumns() == 0)
			return;
		// Example: origin 0, cell width 10 and 3 columns give x bounds from -5 to 25.
		boundsX.include(originX - cellWidth / 2);
		boundsX.include(getXCoordinate(0, getColumns() - 1) + cellWidth / 2);
		boundsY.include(originY - cellHeight / 2);
		boundsY.include(getYCoordinate(getRows() - 1, 0) + cellHeight / 2);
	}
}

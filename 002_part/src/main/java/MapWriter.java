/*
 * Collects velocity trends, each a list of offsets and velocities tagged with the location set
 * last, then saves them as text or interpolates from them. computeValue picks the stored location
 * nearest (x, y) and interpolates velocity linearly in offset, holding the end values outside the
 * range. With no trends it returns rate. setLocation must come before the addPoints call it
 * applies to.
 */
import java.awt.geom.Point2D;
import java.io.PrintWriter;
import java.util.ArrayList;

public class MapWriter {
	public boolean linearOffset;
	public boolean curveOffset;
	/**
	 * Returned by computeValue when no locations have been added.
	 */
	public double rate = 1000;
	public Point2D.Double origin = new Point2D.Double();
	protected double locationX;
	protected double locationY;
	/**
	 * Parallel lists: trends.get(i) holds the offsets (row 0) and velocities (row 1) recorded at
	 * locations.get(i).
	 */
	protected ArrayList<double[]> locations = new ArrayList<double[]>();
	protected ArrayList<float[][]> trends = new ArrayList<float[][]>();

	public void clear() {
		locations.clear();
		trends.clear();
	}

	public void setLocation(double x, double y) {
		// Applies to every addPoints call until it is changed.
		locationX = x;
		locationY = y;
	}

	public void addPoints(int count, float[] offsets, float[] velocities) {
		float[][] trend = new float[2][count];
		// Copies the first count values, so each input array needs at least count entries; later
		// changes to the caller's arrays leave the stored trend as it was.
		System.arraycopy(offsets, 0, trend[0], 0, count);
		System.arraycopy(velocities, 0, trend[1], 0, count);
		locations.add(new double[] { locationX, locationY });
		trends.add(trend);
	}

	public void save(String path) throws Exception {
		PrintWriter out = new PrintWriter(path);
		try {
			// Writes one line per point: x, y, offset and velocity separated by spaces.
			for (int i = 0; i < locations.size(); i++)
				for (int j = 0; j < trends.get(i)[0].length; j++)
					out.println(locations.get(i)[0] + " " + locations.get(i)[1] + " " + trends.get(i)[0][j] + " "
							+ trends.get(i)[1][j]);
		} finally {
			out.close();
		}
	}

	public float computeValue(double x, double y, float offset) {
		int nearest = -1;
		double best = Double.MAX_VALUE;
		for (int i = 0; i < locations.size(); i++) {
			double dx = locations.get(i)[0] - x, dy = locations.get(i)[1] - y;
			// The strict comparison keeps the first location on ties.
			if (dx * dx + dy * dy < best) {
				best = dx * dx + dy * dy;
				nearest = i;
			}
		}
		if (nearest < 0)
			return (float) rate;
		float[][] trend = trends.get(nearest);
		int n = trend[0].length;
		// Offsets must ascend; values are held flat below the first offset and above the last.
		if (offset <= trend[0][0])
			return trend[1][0];
		// Example: offsets [0, 100] and velocities [1500, 2500] with offset 50 match at j = 1 and
		// give 1500 + 1000 * 50 / 100 = 2000.
		for (int j = 1; j < n; j++)
			if (offset <= trend[0][j])
				return trend[1][j - 1] + (trend[1][j] - trend[1][j - 1]) * (offset - trend[0][j - 1])
						/ (trend[0][j] - trend[0][j - 1]);
		return trend[1][n - 1];
	}

	public float computeValue(double x, double y, float offset, boolean asTime) {
		float velocity = computeValue(x, y, offset);
		// Example: offset 500 and velocity 2000 give 1000 * 500 / 2000 = 250.
		return asTime ? 1000f * offset / velocity : velocity;
	}
}

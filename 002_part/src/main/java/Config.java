/*
 * The points are held as three-element arrays of x, y and z.
 */
import java.util.ArrayList;

/**
 * The points (x, y, z) a TraceSet measures distances to.
 */
public class Config
{
	public ArrayList<double[]> points = new ArrayList<double[]>();

	public int size()
	{
		return points.size();
	}

	/** The distance from (x, y, z) to the nearest point. */
	public double valueAt(double x, double y, double z)
	{
		double nearest = Double.MAX_VALUE;
		for (double[] p : points)
		{
			double dx = x - p[0], dy = y - p[1], dz = z - p[2];
			// Squared distances are compared and a single square root is taken at the end; for
			// points (0,0,0) and (3,4,0) and query (3,0,0), 9 beats 16, giving 3.
			nearest = Math.min(nearest, dx * dx + dy * dy + dz * dz);
		}
		return Math.sqrt(nearest);
	}
}

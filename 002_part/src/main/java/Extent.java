// Rectangle of a set of points: corner (x, y) and size (dx, dy).
public class Extent {

	public double x;

	public double y;

	public double dx;

	public double dy;
}

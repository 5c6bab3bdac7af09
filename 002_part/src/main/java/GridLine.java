/**
 * Mutable holder with no logic; all seven fields start at zero.
 */
public class GridLine {
	public int x1;
	public int x2;
	public int y;
	public double px1;
	public double py1;
	public double px2;
	public double py2;
}

/**
 * A plain holder of seven public fields, with no methods or checks.
 */
public class VerticalLine {
	public int x;
	public int y1;
	public int y2;
	public double px1;
	public double py1;
	public double px2;
	public double py2;
}

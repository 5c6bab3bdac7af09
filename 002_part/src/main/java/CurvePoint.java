// One (x, y) point of a CurveTableModel and its interval value.
public class CurvePoint {

	public double x;

	public double y;

	/**
	 * Starts at -9999.0 and keeps that value until someone assigns another.
	 */
	public double derivative = -9999.0;

	protected CurveTableModel owner;

	public CurvePoint(CurveTableModel owner) {
		this.owner = owner;
	}
}

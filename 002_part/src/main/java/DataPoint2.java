// One (x, y) point of a CurveTableModel and its interval value.
public class DataPoint2 {

	public double x;

	public double y;

	public double derivative = -9999.0;

	protected CurveTableModel owner;

	public DataPoint2(CurveTableModel owner) {
		this.owner = owner;
	}
}

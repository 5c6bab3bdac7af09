/**
 * Declares a copyable, savable mapping whose bounds grow by squares; it turns columns and rows
 * into x and y, and x and y into a single index.
 */
public interface CoordinateTransform {
	public CoordinateTransform clone();

	public void save(String path);

	public void load(String path);

	public void resetBounds();

	public void includeSquare(double x, double y, double r);

	public void recompute(boolean resetBounds);

	public double columnToX(int column);

	public double rowToY(int row);

	public int toIndex(double x, double y);

	public double getScale();
}

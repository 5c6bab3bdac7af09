/**
 * The coordinates, sizes, value and screen position of one point, kept with its layer.
 */
public class CloudPoint {
	public double x;
	public double y;
	public double sizeX;
	public double sizeY;
	public double value;
	public int screenX;
	public int screenY;
	protected PointCloudLayer layer;

	public CloudPoint(PointCloudLayer layer) {
		this.layer = layer;
	}
}

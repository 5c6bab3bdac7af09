/*
 * Maps world points to a rotated, scaled grid around a centre and back. convert stores its result
 * in gridX and gridY instead of returning it, so read them right after the call. projectX and
 * projectY apply the inverse rotation and scale, and angle is in radians, as Math.cos takes it.
 */
import java.io.PrintWriter;

public class ViewState {
	protected double angle;
	protected double centerX;
	protected double centerY;
	protected double scaleX = 1;
	protected double scaleY = 1;
	public int gridX;
	public int gridY;

	public double getAngle() {
		return angle;
	}

	public void setAngle(double angle) {
		this.angle = angle;
	}

	public double getCenterX() {
		return centerX;
	}

	public double getCenterY() {
		return centerY;
	}

	public void setCenter(double x, double y) {
		centerX = x;
		centerY = y;
	}

	public void setScale(double sx, double sy) {
		scaleX = sx;
		scaleY = sy;
	}

	public void convert(double x, double y) {
		double dx = x - centerX, dy = y - centerY;
		double cos = Math.cos(angle), sin = Math.sin(angle);
		// With angle 0, centre (100, 50) and scale 10, the point (125, 50) gives round(2.5) = 3
		// and 0. Projecting back gives 130, the grid node, not 125.
		gridX = (int) Math.round((cos * dx + sin * dy) / scaleX);
		gridY = (int) Math.round((-sin * dx + cos * dy) / scaleY);
	}

	public double projectX(int gx, int gy) {
		return centerX + Math.cos(angle) * gx * scaleX - Math.sin(angle) * gy * scaleY;
	}

	public double projectY(int gx, int gy) {
		return centerY + Math.sin(angle) * gx * scaleX + Math.cos(angle) * gy * scaleY;
	}

	public void save(String path) throws Exception {
		PrintWriter out = new PrintWriter(path);
		try {
			// Writes five values, one per line; gridX and gridY are not written.
			out.println(angle);
			out.println(centerX);
			out.println(centerY);
			out.println(scaleX);
			out.println(scaleY);
		} finally {
			out.close();
		}
	}
}

/*
 * Maps world coordinates to screen pixels with a linear scale and offset for each axis, then draws
 * or fills the rectangle spanned by two world corners. Both drawing methods use the same
 * conversion, so an outline and a fill of the same corners line up.
 */
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class Viewport {
	protected double scaleX = 1;
	protected double offsetX = 0;
	protected double scaleY = 1;
	protected double offsetY = 0;

	public double getScaleX() {
		return scaleX;
	}

	public double getOffsetX() {
		return offsetX;
	}

	public double getScaleY() {
		return scaleY;
	}

	public double getOffsetY() {
		return offsetY;
	}

	public void drawRectangle(Graphics2D g, double x1, double y1, double x2, double y2) {
		Rectangle r = toScreen(x1, y1, x2, y2);
		g.drawRect(r.x, r.y, r.width, r.height);
	}

	public void fillRectangle(Graphics2D g, double x1, double y1, double x2, double y2) {
		Rectangle r = toScreen(x1, y1, x2, y2);
		// The extra pixel on each side is needed because fillRect covers width by height pixels
		// while drawRect's outline spans width+1 by height+1.
		g.fillRect(r.x, r.y, r.width + 1, r.height + 1);
	}

	private Rectangle toScreen(double x1, double y1, double x2, double y2) {
		int sx1 = (int) (scaleX * x1 + offsetX);
		int sy1 = (int) (scaleY * y1 + offsetY);
		int sx2 = (int) (scaleX * x2 + offsetX);
		int sy2 = (int) (scaleY * y2 + offsetY);
		// Corners may come in any order because min and abs normalise them, and a negative scale
		// still gives a positive width: x 2 to 5 with scaleX -10 and offset 100 gives 80 and 50,
		// so the rectangle starts at 50 with width 30.
		return new Rectangle(Math.min(sx1, sx2), Math.min(sy1, sy2), Math.abs(sx2 - sx1), Math.abs(sy2 - sy1));
	}
}

/*
 * Holds a segment in data coordinates, which update replaces in one call. It draws the segment as
 * a chart layer in the first paint pass only, mapping each end point with the viewport's scale and
 * offset. It never reports itself active and ignores bounds changes.
 */
import java.awt.Color;
import java.awt.Graphics2D;

// Profile line of a DelayTimeModelProfileWidget: the segment (x1, y1)-(x2, y2) drawn on a map,
// with the mode and scale it was picked with.
public class TraceRecord implements ChartLayer {

	/**
	 * Static and not final, so changing it moves every TraceRecord in the draw order.
	 */
	public static int DRAW_ORDER = 100;

	public double x1, y1, x2, y2;

	public boolean defaultMode = true;

	public double scale = 100.0;

	public boolean visible = true;

	public Color color = Color.magenta;

	public void update(double x1, double y1, double x2, double y2, boolean defaultMode, double scale) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.defaultMode = defaultMode;
		this.scale = scale;
	}

	@Override
	public boolean isActive(int target) {
		return false;
	}

	@Override
	public int getOrder(int target) {
		return DRAW_ORDER;
	}

	@Override
	public void paint(PaintContext pc, int target) {
		try {
			if (pc.pass != 0 || !visible)
				return;
			Viewport vp = pc.viewport;
			Graphics2D g = pc.graphics;
			g.setColor(color);
			// Screen x is scale times x plus offset, cut to an int: with scale 2, offset 10 and x1
			// = 5.7 it gives 21.
			g.drawLine((int) (vp.getScaleX() * x1 + vp.getOffsetX()), (int) (vp.getScaleY() * y1 + vp.getOffsetY()),
					(int) (vp.getScaleX() * x2 + vp.getOffsetX()), (int) (vp.getScaleY() * y2 + vp.getOffsetY()));
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public void onBoundsSet(Bounds bounds, int target) {
	}

	@Override
	public void onBoundsChanged(Bounds boundsX, Bounds boundsY, int target) {
	}
}

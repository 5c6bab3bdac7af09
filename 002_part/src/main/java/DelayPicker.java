/*
 * Tracks a mouse drag, in data coordinates, as a line from the press point to the current point,
 * and paints that line through the viewport transform. On release it computes the line's angle and
 * notifies listeners. capturing stays true from press to release, and cancelled marks a release at
 * the press point. The line stays painted after release while keepVisible is set.
 */
import java.awt.Color;
import java.awt.Graphics2D;

/**
 * A line dragged on a map from (x1, y1) to (x2, y2), with its angle; the listeners are told when the button is
 * released. A click without a drag is cancelled.
 */
public class DelayPicker extends ChartInteraction
{
	public double x1, y1, x2, y2;
	public double angle;
	public boolean dragging = false;
	public boolean cancelled = false;
	public boolean keepVisible = true;
	public Color color = Color.blue;
	protected Notifier notifier = new Notifier();

	public void addListener(ValueListener listener)
	{
		notifier.addListener(listener);
	}

	@Override
	public void onMouseEvent(MouseEventInfo info)
	{
		try
		{
			if (info.type == MouseEventType.MousePressed)
			{
				// Both endpoints start at the press point, so a release with no movement leaves
				// them equal and marks the pick cancelled.
				x1 = x2 = info.x;
				y1 = y2 = info.y;
				dragging = true;
				cancelled = false;
				capturing = true;
				return;
			}
			// Drag and release events that arrive without a preceding press, or after reset, are
			// ignored.
			if (!dragging)
				return;
			if (info.type == MouseEventType.MouseDragged)
			{
				x2 = info.x;
				y2 = info.y;
				return;
			}
			if (info.type != MouseEventType.MouseReleased)
				return;
			x2 = info.x;
			y2 = info.y;
			dragging = false;
			capturing = false;
			needsRepaint = true;
			cancelled = x1 == x2 && y1 == y2;
			// atan2 returns radians in the range -π to π: a drag from (0,0) to (1,1) gives π/4.
			angle = Math.atan2(y2 - y1, x2 - x1);
			notifier.notifyListeners(this, null);
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}

	@Override
	public void paint(PaintContext context)
	{
		try
		{
			if (!dragging && !keepVisible)
				return;
			Viewport vp = context.viewport;
			Graphics2D g = context.graphics;
			g.setColor(color);
			// Each endpoint maps from data to pixel coordinates as scale times value plus offset,
			// truncated to int.
			g.drawLine((int) (vp.getScaleX() * x1 + vp.getOffsetX()), (int) (vp.getScaleY() * y1 + vp.getOffsetY()),
					(int) (vp.getScaleX() * x2 + vp.getOffsetX()), (int) (vp.getScaleY() * y2 + vp.getOffsetY()));
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}

	@Override
	public void reset()
	{
		dragging = false;
		cancelled = false;
	}
}

/*
 * Tracks one picked point on a chart. A mouse press stores its data coordinates, derives a trace
 * index and notifies listeners; paint draws a red cross there, and reset clears the pick. Other
 * mouse events are ignored.
 */
import java.awt.Color;
import java.awt.Graphics2D;

/**
 * The point picked on a map: a click sets its x, y and the trace index nearest to x, and tells the listeners.
 */
public class SelectionModel extends ChartInteraction
{
	public double selectedX;
	public double selectedY;
	public int traceIndex = -1;
	public boolean selected = false;
	protected int count;
	protected Notifier notifier = new Notifier();

	public SelectionModel(int count)
	{
		this.count = count;
	}

	public void addListener(ValueListener listener)
	{
		notifier.addListener(listener);
	}

	@Override
	public void onMouseEvent(MouseEventInfo info)
	{
		try
		{
			if (info.type != MouseEventType.MousePressed)
				return;
			selectedX = info.x;
			selectedY = info.y;
			// Rounds to the nearest trace: x 3.6 gives 4, 3.4 gives 3.
			traceIndex = (int) Math.round(info.x);
			selected = true;
			needsRepaint = true;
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
			if (!selected)
				return;
			Graphics2D g = context.graphics;
			// Maps data to pixels by scale and offset, e.g. scale 2, offset 10 and x 5 give pixel
			// 20.
			int x = (int) (context.viewport.getScaleX() * selectedX + context.viewport.getOffsetX());
			int y = (int) (context.viewport.getScaleY() * selectedY + context.viewport.getOffsetY());
			g.setColor(Color.red);
			// Arms of 5 pixels each way make an 11-pixel cross.
			g.drawLine(x - 5, y, x + 5, y);
			g.drawLine(x, y - 5, x, y + 5);
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}

	@Override
	public void reset()
	{
		selected = false;
		traceIndex = -1;
	}
}

/*
 * Draws a line on a chart from a start point taken from a table to wherever the user drags the
 * mouse. loadRange sets the start point from row 0 and arms the tool through ready. onMouseEvent
 * runs a press, drag and release cycle for the chosen button, moving the end point and calling
 * fireChange. paint draws only while dragging is true, so the line shows during the drag and is
 * gone after release.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.MouseEvent;

public class DragLineTool extends ChartInteraction
{
	public boolean enabled = false;

	public Color color = Color.BLUE;
	public Stroke stroke = new BasicStroke(3);

	public boolean dragging = false; // the button is down and the mouse is moving around
	public boolean released = false; // the button was released
	/**
	 * When true, every MouseDragged event fires a change; the release fires one regardless of this
	 * flag.
	 */
	public boolean redrawOnDrag = true;

	/**
	 * Only a press whose getButton() equals this value starts a drag.
	 */
	public int button = MouseEvent.BUTTON1;   // use MouseEvent.* to specify this

	/**
	 * paint maps all four as data coordinates, each as scale*value + offset.
	 */
	public double rangeStartX, rangeStartY, dragEndX, dragEndY;
	/**
	 * Starts true, so events are handled even before loadRange, with the start point at 0,0.
	 */
	public boolean ready = true;
	
	public void loadRange(Table chart, String rangeGroup)
	{
		try
		{
			// Cleared first, so an early return or an exception leaves the tool ignoring mouse
			// input and drops any drag in progress.
			ready = false;
			dragging = false;
			released = false;
			if (chart == null)
				return;
			if (chart.getRowCount() < 1)
				return;
			
			int fromIndex = chart.getSchema().getColumnIndex(rangeGroup, DragLineTool.strings[1]);
			int toIndex = chart.getSchema().getColumnIndex(rangeGroup, DragLineTool.strings[0]);
			// A negative index means the column is missing from rangeGroup.
			if (fromIndex < 0 || toIndex < 0)
				return;
			
			// Only the first row is read.
			rangeStartX = chart.getRow(0).getValues().getDouble(fromIndex);
			rangeStartY = chart.getRow(0).getValues().getDouble(toIndex);
							
			ready = true;
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}
	
	@Override
	public void onMouseEvent(MouseEventInfo info)
	{
		try
		{				
			if (ready == false)
				return;
			
			if (dragging == false)
			{
				// Any event while idle clears released, so it stays true only until the next event
				// after a release.
				released = false;
				capturing = false; 

				if (info.type != MouseEventType.MousePressed)
					return;

				if (info.mouseEvent.getButton() != button)
					return;

				// Setting the end at the press point makes the first paint run from the start
				// point to the press location.
				dragEndX = info.x;
				dragEndY = info.y;

				dragging = true;

				return;
			}

			// we are currently in the middle of a drag operation...
			if (info.type != MouseEventType.MouseDragged)
			{
				// Other event types during a drag, such as moves, are ignored.
				if (info.type == MouseEventType.MouseReleased)
				{
					released = true;
					capturing = false;
					dragging = false;
					dragEndX = info.x;
					dragEndY = info.y;

					// notify listeners of the finished drag
					fireChange(this, null);
				}
				return;
			}

			capturing = true;
			dragEndX = info.x;
			dragEndY = info.y;

			if (redrawOnDrag == true)
			{
				// notify listeners while dragging
				fireChange(this, null);
			}
			
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}

	@Override
	public void paint(PaintContext context)
	{
		try
		{				
			if (dragging == false)
				return;

			double scaleX = context.viewport.getScaleX();
			double offsetX = context.viewport.getOffsetX();
			
			double scaleY = context.viewport.getScaleY();
			double offsetY = context.viewport.getOffsetY();


			Graphics2D g = context.graphics;

			g.setColor(color);
			g.setStroke(stroke);
			// Example: scaleX 2, offsetX 10, rangeStartX 5 gives pixel 20; the int cast truncates
			// toward zero.
			g.drawLine((int) (scaleX*rangeStartX + offsetX), (int) (scaleY*rangeStartY + offsetY), (int) (scaleX*dragEndX + offsetX), (int) (scaleY*dragEndY + offsetY));

		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}	
	
	@Override
	public void reset()
	{
		try
		{				
			// released, ready and the stored coordinates are left as they are.
			dragging = false;
			capturing = false;
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}
	
	private static final String [] strings;
	// decodes the obfuscated string table
	static
	{
	  String [] s = new String[2];
	  String [] m = { "", "" };
	  for (int si = 0; si < m.length; si++)
	  {
	    char[] c = m[si].toCharArray();
	    for (int i = 0; i < c.length; i++)
	      c[i] ^= (int)"@b|\u0014\u001b".charAt(i%5);
	    s[si] = new String(c).intern();
	  }
	  strings = s;
	}
}

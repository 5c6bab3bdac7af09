/*
 * Draws the rows of a DataTable as screen points, mapping each named x and y column through the
 * viewport with scale * value + offset. It can join the points with lines in row order and draws a
 * marker at each in the chosen style, only during pass 0. It also feeds MapContext's bounds and
 * finds the row nearest a point. title and valueColumn are stored but not read by the code here.
 */
import java.awt.Color;
import java.awt.Graphics2D;

public class MapLayer implements ChartLayer {
	public Color color = Color.black;
	public boolean lineVisible;
	public boolean labelsVisible;
	public boolean markersVisible = true;
	public boolean selectable;
	public int markerSize = 5;
	public MarkerStyle markerStyle = MarkerStyle.FilledOval;
	/**
	 * Columns are looked up by name on every call, so the names set below must exist in data.
	 */
	protected DataTable data;
	protected String xColumn;
	protected String yColumn;
	protected String valueColumn;

	public void setData(DataTable data) {
		this.data = data;
	}

	// the layer's title (DataImportPanel)
	protected String title;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setXColumn(String name) {
		xColumn = name;
	}

	public void setYColumn(String name) {
		yColumn = name;
	}

	public void setValueColumn(String name) {
		valueColumn = name;
	}

	/**
	 * Returns the row nearest (x, y) in data units, judged by squared distance and keeping the
	 * first row on ties; returns -1 when data is null or empty, or when an exception is logged
	 * first.
	 */
	public int findRecord(double x, double y) {
		int best = -1;
		double bestDistance = Double.MAX_VALUE;
		try {
			if (data == null)
				return best;
			int xc = data.indexOfColumn(xColumn), yc = data.indexOfColumn(yColumn);
			for (int i = 0; i < data.getRowCount(); i++) {
				double dx = data.getDouble(i, xc) - x, dy = data.getDouble(i, yc) - y;
				if (dx * dx + dy * dy < bestDistance) {
					bestDistance = dx * dx + dy * dy;
					best = i;
				}
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return best;
	}

	@Override
	public boolean isActive(int target) {
		// A selectable layer reports itself active for any target.
		return selectable;
	}

	@Override
	public int getOrder(int target) {
		return 0;
	}

	@Override
	public void paint(PaintContext pc, int target) {
		try {
			// Pass 1 draws nothing for this layer.
			if (pc.pass != 0 || data == null)
				return;
			Viewport vp = pc.viewport;
			Graphics2D g = pc.graphics;
			g.setColor(color);
			int xc = data.indexOfColumn(xColumn), yc = data.indexOfColumn(yColumn);
			// r is half the marker size rounded down; for example, size 5 gives r = 2, so a square
			// spans from sx - 2 to sx + 2.
			int r = markerSize / 2, lastX = 0, lastY = 0;
			for (int i = 0; i < data.getRowCount(); i++) {
				int sx = (int) (vp.getScaleX() * data.getDouble(i, xc) + vp.getOffsetX());
				int sy = (int) (vp.getScaleY() * data.getDouble(i, yc) + vp.getOffsetY());
				// Lines join rows in table order; lastX and lastY are updated even when markers
				// are hidden.
				if (lineVisible && i > 0)
					g.drawLine(lastX, lastY, sx, sy);
				lastX = sx;
				lastY = sy;
				if (!markersVisible)
					continue;
				if (markerStyle == MarkerStyle.FilledSquare)
					g.fillRect(sx - r, sy - r, markerSize, markerSize);
				else if (markerStyle == MarkerStyle.FilledOval)
					g.fillOval(sx - r, sy - r, markerSize, markerSize);
				else if (markerStyle == MarkerStyle.Plus) {
					g.drawLine(sx - r, sy, sx + r, sy);
					g.drawLine(sx, sy - r, sx, sy + r);
				} else {
					g.drawLine(sx - r, sy - r, sx + r, sy + r);
					g.drawLine(sx - r, sy + r, sx + r, sy - r);
				}
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public void onBoundsSet(Bounds bounds, int target) {
	}

	@Override
	public void onBoundsChanged(Bounds boundsX, Bounds boundsY, int target) {
		try {
			if (data == null)
				return;
			int xc = data.indexOfColumn(xColumn), yc = data.indexOfColumn(yColumn);
			for (int i = 0; i < data.getRowCount(); i++) {
				// Widens the bounds passed in rather than replacing them, so several layers build
				// up one common extent.
				boundsX.include(data.getDouble(i, xc));
				boundsY.include(data.getDouble(i, yc));
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
}

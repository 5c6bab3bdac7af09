/*
 * Builds one DataPoint per table column after the first and draws them as a chart layer, either as
 * dots or as joined vertical lines. The pick count is fixed when the layer is built, while
 * painting and bounds read the table again on every call, so changed cell values show at the next
 * repaint. Errors in either are logged, not thrown.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * The traces of a profile (the columns after its first), one DataPoint each with its picked (numeric) samples,
 * drawn on a map at x = trace index, y = sample value: as points, or as lines.
 */
public class ProfileCurves implements ChartLayer {
	protected DataTable table;
	protected boolean lines;
	protected ArrayList<DataPoint> layers = new ArrayList<DataPoint>();
	public Color color = Color.blue;

	public ProfileCurves(DataTable table, boolean lines) throws Exception {
		this.table = table;
		this.lines = lines;
		for (int c = 1; c < table.getColumnCount(); c++) {
			DataPoint layer = new DataPoint();
			// A layer's trace is its column index, so the first trace is 1 and sits at x 1.
			layer.trace = c;
			for (int r = 0; r < table.getRowCount(); r++)
				if (table.isNumericCell(r, c))
					layer.picks++;
			layers.add(layer);
		}
	}

	public int size() {
		return layers.size();
	}

	public DataPoint get(int index) {
		return layers.get(index);
	}

	public int getPickedLayerCount() {
		int count = 0;
		for (DataPoint layer : layers)
			if (layer.getPickCount() > 0)
				count++;
		return count;
	}

	@Override
	public boolean isActive(int target) {
		return true;
	}

	@Override
	public int getOrder(int target) {
		return 0;
	}

	@Override
	public void paint(PaintContext pc, int target) {
		try {
			// Draws in pass 0 only.
			if (pc.pass != 0)
				return;
			Viewport vp = pc.viewport;
			Graphics2D g = pc.graphics;
			g.setColor(color);
			for (DataPoint layer : layers) {
				// With scaleX 10, offsetX 5 and trace 3, every sample of that trace sits at screen
				// x 35.
				int sx = (int) (vp.getScaleX() * layer.trace + vp.getOffsetX());
				int lastY = 0;
				boolean first = true;
				for (int r = 0; r < table.getRowCount(); r++) {
					if (!table.isNumericCell(r, layer.trace))
						continue;
					int sy = (int) (vp.getScaleY() * table.getDouble(r, layer.trace) + vp.getOffsetY());
					// In line mode each numeric sample is joined to the previous numeric one of
					// the same trace by a vertical segment, so non-numeric cells are bridged over;
					// point mode draws a 5-pixel dot centred on each sample.
					if (!lines)
						g.fillOval(sx - 2, sy - 2, 5, 5);
					else if (!first)
						g.drawLine(sx, lastY, sx, sy);
					lastY = sy;
					first = false;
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
			for (DataPoint layer : layers) {
				boundsX.include(layer.trace);
				for (int r = 0; r < table.getRowCount(); r++)
					if (table.isNumericCell(r, layer.trace))
						boundsY.include(table.getDouble(r, layer.trace));
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
}

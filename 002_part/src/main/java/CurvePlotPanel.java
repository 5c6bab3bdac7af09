/*
 * setCurve puts a name and a table into slot 0 or 1 without repainting, while clear empties both
 * slots and repaints. paintComponent fills the panel white, then draws either the displayedIndex
 * slot across the full width or slot 0 on the left half and slot 1 on the right. In each table,
 * column 0 holds x and column 1 holds y. Painting errors are logged, not thrown.
 */
import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

// Plot of the two curves of a CurveWindow: one at a time (Toggle) or side by side.
// The y axis runs from 0 to the scale's value, or to the largest y where the scale has no value.
public class CurvePlotPanel extends JComponent {

	public ViewMode viewMode = ViewMode.Toggle;

	public int displayedIndex = 0;

	public PlotScale scale = new PlotScale();

	protected CurveWindow owner;

	protected String[] names = new String[2];

	protected Table[] curves = new Table[2];

	public CurvePlotPanel(CurveWindow owner) {
		this.owner = owner;
	}

	public void clear() {
		names = new String[2];
		curves = new Table[2];
		repaint();
	}

	public void setCurve(int index, String name, Table curve) {
		names[index] = name;
		curves[index] = curve;
	}

	@Override
	protected void paintComponent(Graphics g) {
		try {
			int w = getWidth();
			int h = getHeight();
			g.setColor(Color.white);
			g.fillRect(0, 0, w, h);
			if (viewMode == ViewMode.Toggle) {
				drawCurve(g, displayedIndex, 0, w, h);
			} else {
				drawCurve(g, 0, 0, w / 2, h);
				drawCurve(g, 1, w / 2, w / 2, h);
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	protected void drawCurve(Graphics g, int index, int left, int w, int h) {
		Table curve = curves[index];
		g.setColor(Color.black);
		g.drawRect(left, 0, w - 1, h - 1);
		if (names[index] != null) {
			g.drawString(names[index], left + 4, 14);
		}
		if (curve == null || curve.getRowCount() < 1) {
			return;
		}
		int n = curve.getRowCount();
		double xMin = curve.getRow(0).getValues().getDouble(0);
		// The x range comes from the first and last rows, so it covers every point only when the
		// rows are in x order.
		double xMax = curve.getRow(n - 1).getValues().getDouble(0);
		double yMax = scale.value;
		// A scale value of zero or less switches to the largest y in the table, which is never
		// below that scale value.
		if (yMax <= 0.0) {
			for (int i = 0; i < n; i++) {
				yMax = Math.max(yMax, curve.getRow(i).getValues().getDouble(1));
			}
		}
		// These floors stop a single point or an all-zero y column from dividing by zero.
		double dx = Math.max(xMax - xMin, 1e-12);
		double dy = Math.max(yMax, 1e-12);
		g.setColor(index == 0 ? Color.blue : Color.red);
		int px = 0, py = 0;
		for (int i = 0; i < n; i++) {
			RecordValues values = curve.getRow(i).getValues();
			int x = left + (int) ((values.getDouble(0) - xMin) / dx * (w - 1));
			// Screen y is flipped so that y = 0 lands on the bottom edge; with h = 101 and dy =
			// 10, y = 5 lands on pixel 50.
			int y = (int) ((1.0 - values.getDouble(1) / dy) * (h - 1));
			// Each point is joined to the one before it, so a one-row table draws no line.
			if (i > 0) {
				g.drawLine(px, py, x, y);
			}
			px = x;
			py = y;
		}
	}
}

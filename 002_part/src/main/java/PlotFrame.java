/*
 * Draws the first value of each row of the model table as a line: rows spread evenly left to
 * right, values scaled so the smallest sits at the bottom and the largest at the top. With no
 * model or no rows, only the background is filled.
 */
import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

// Frame of a plot view: the first column of the model table against the row, in the foreground colour.
public class PlotFrame extends JPanel {

	public Color foreground = Color.black;

	public Color background = Color.white;

	protected Table model;

	public void setModel(Table model) {
		this.model = model;
	}

	@Override
	protected void paintComponent(Graphics g) {
		try {
			int w = getWidth();
			int h = getHeight();
			g.setColor(background);
			g.fillRect(0, 0, w, h);
			if (model == null || model.getRowCount() < 1) {
				return;
			}
			int n = model.getRowCount();
			double min = Double.MAX_VALUE;
			double max = -Double.MAX_VALUE;
			for (int r = 0; r < n; r++) {
				double v = model.getRow(r).getValues().getDouble(0);
				min = Math.min(min, v);
				max = Math.max(max, v);
			}
			// The floor avoids a division by zero when all values are equal; they then all plot at
			// the bottom.
			double range = Math.max(max - min, 1e-12);
			g.setColor(foreground);
			int px = 0, py = 0;
			for (int r = 0; r < n; r++) {
				// Three rows on a width of 101 sit at x 0, 50 and 100.
				int x = n > 1 ? r * (w - 1) / (n - 1) : 0;
				int y = (int) ((h - 1) * (1.0 - (model.getRow(r).getValues().getDouble(0) - min) / range));
				if (r > 0) {
					g.drawLine(px, py, x, y);
				}
				px = x;
				py = y;
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
}

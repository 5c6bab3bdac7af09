/*
 * Paints one colour swatch for each column of the model table.
 */
import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

// Legend of a plot view: one colour swatch per column of the model table.
public class LegendPanel extends JPanel {

	protected Table model;

	public void setModel(Table model) {
		this.model = model;
		// Repaints at once, so the swatches follow the new model's column count.
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		try {
			super.paintComponent(g);
			if (model == null) {
				return;
			}
			int n = model.getSchema().getColumnCount();
			for (int c = 0; c < n; c++) {
				// The hue c / n spreads colours evenly; for example, n = 4 gives hues 0, 0.25, 0.5
				// and 0.75.
				g.setColor(Color.getHSBColor((float) c / Math.max(n, 1), 1.0f, 0.9f));
				// Swatches are 10-pixel squares placed 14 pixels apart, starting at x = 4.
				g.fillRect(4 + c * 14, 4, 10, 10);
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
}

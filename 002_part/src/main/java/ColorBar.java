/*
 * Paints one horizontal line per pixel row, with the hue going from red at the top to blue at the
 * bottom, and logs any painting error.
 */
import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

// Colour scale of a plot view, from blue (low) to red (high).
public class ColorBar extends JPanel {

	@Override
	protected void paintComponent(Graphics g) {
		try {
			super.paintComponent(g);
			int h = getHeight();
			for (int y = 0; y < h; y++) {
				// Math.max keeps a one-pixel bar from dividing by zero; for h = 101, row 50 gives
				// f = 0.5 and hue 0.33.
				float f = 1.0f - (float) y / Math.max(h - 1, 1);
				g.setColor(Color.getHSBColor(0.66f * (1.0f - f), 1.0f, 1.0f));
				g.drawLine(0, y, getWidth(), y);
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
}

/*
 * Paints a vertical axis at the panel's centre with five ticks labelled from the projection's min
 * to max and the title at the top left, then asks its listener to update its fields after each
 * paint.
 */
import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

// Axis of a plot over a Projection: shows its range and title, and tells its listener to refresh.
public class PlotPanel extends JComponent {

	protected Updatable listener;

	protected Projection projection = new Projection();

	protected String title = "";

	public PlotPanel(Updatable listener) {
		this.listener = listener;
	}

	public Projection getProjection() {
		return projection;
	}

	public void setTitle(String title) {
		this.title = title;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		try {
			int w = getWidth();
			int h = getHeight();
			g.setColor(Color.white);
			g.fillRect(0, 0, w, h);
			g.setColor(Color.black);
			g.drawString(title, 4, 14);
			double min = projection.getMin();
			double max = projection.getMax();
			int x = w / 2;
			g.drawLine(x, 20, x, h - 20);
			for (int i = 0; i <= 4; i++) {
				// Ticks run up from h - 20 to 20 in quarters: for a height of 240, at 220, 170,
				// 120, 70 and 20.
				int y = h - 20 - i * (h - 40) / 4;
				g.drawLine(x - 4, y, x + 4, y);
				// Decimals follow the span, so 0 to 250 is labelled 0.0, 62.5, 125.0, 187.5 and
				// 250.0.
				g.drawString(NameValidator.format(min + i * (max - min) / 4, max - min), x + 8, y + 4);
			}
			if (listener != null) {
				listener.updateFields(this);
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
}

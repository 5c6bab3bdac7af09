/*
 * Paints each picked row of a Table as a dot about a middle zero line, with one evenly spaced slot
 * per row. A first pass finds the largest absolute pick value, at least 1, for scaling. The second
 * pass draws every pick whose status is 1 or more. Both setters repaint.
 */
import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

// Residual plot of a shot: the residual of each picked trace against its row.
public class ResidualPlot extends JComponent {

	protected Notifier eventSource = new Notifier();

	protected GatherMode mode = GatherMode.Shot;

	protected Table shot;

	public Notifier getEventSource() {
		return eventSource;
	}

	public void setMode(GatherMode mode) {
		this.mode = mode;
		repaint();
	}

	public void setShot(Table shot) {
		this.shot = shot;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		try {
			int w = getWidth();
			int h = getHeight();
			g.setColor(Color.white);
			g.fillRect(0, 0, w, h);
			g.setColor(Color.gray);
			g.drawLine(0, h / 2, w, h / 2);
			if (shot == null || shot.getRowCount() < 1) {
				return;
			}
			int rows = shot.getRowCount();
			// Starting at 1 keeps small picks from being stretched to full height and avoids
			// dividing by zero.
			float max = 1.0f;
			for (int row = 0; row < rows; row++) {
				Pick pick = shot.getRow(row).getPick();
				if (pick.status >= 1) {
					max = Math.max(max, Math.abs(pick.value));
				}
			}
			for (int row = 0; row < rows; row++) {
				Pick pick = shot.getRow(row).getPick();
				if (pick.status < 1) {
					continue;
				}
				// Example: 4 rows across 400 pixels put the dots at x = 50, 150, 250 and 350.
				int x = (int) ((row + 0.5) * w / rows);
				// The largest pick lands 4 pixels from the edge, and positive values rise above
				// the line.
				int y = (int) (h / 2 - pick.value / max * (h / 2 - 4));
				// Status 1 is drawn blue, and any higher status red.
				g.setColor(pick.status == 1 ? Color.blue : Color.red);
				g.fillRect(x - 2, y - 2, 5, 5);
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
}

/*
 * Draws one column of a DataTable as a line in an image, and remembers where that image was placed
 * so later presses can be hit-tested. render must run before isHit or handlePress, since x, y,
 * width and height stay 0 until then. The line is drawn only when a model is set and the label
 * names one of its columns. After reset clears the label, only the background and the toggle box
 * are drawn.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

// One channel of a ChannelStrip: the values of one column of a table drawn as a trace.
public class ChannelView {

	protected DataTable model;
	protected String label = null;
	protected Color color = Color.blue;
	protected boolean enabled = true;
	protected int x, y, width, height;

	public void setModel(DataTable model) {
		this.model = model;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	// Clears the column shown by this channel.
	public void reset() {
		label = null;
	}

	public boolean isHit(int px, int py) {
		return px >= x && px < x + width && py >= y && py < y + height;
	}

	// A press on the box at the channel's left edge turns the channel on or off.
	public boolean handlePress(int px, int py) {
		// The toggle area is the 10x10 pixel square at the image's top-left, the same square drawn
		// by drawRect(0, 0, 9, 9) in render.
		if (px >= x && px < x + 10 && py >= y && py < y + 10) {
			enabled = !enabled;
			return true;
		}
		return false;
	}

	public BufferedImage render(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		// The image is at least 1x1, because BufferedImage rejects zero or negative sizes.
		BufferedImage image = new BufferedImage(Math.max(width, 1), Math.max(height, 1), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		try {
			g.setColor(enabled ? Color.white : Color.lightGray);
			g.fillRect(0, 0, width, height);
			g.setColor(Color.darkGray);
			g.drawRect(0, 0, 9, 9);
			g.drawLine(0, height - 1, width, height - 1);
			if (model != null && label != null && model.hasColumn(label)) {
				int col = model.indexOfColumn(label);
				int rows = model.getRowCount();
				double min = Double.MAX_VALUE;
				double max = -Double.MAX_VALUE;
				for (int r = 0; r < rows; r++) {
					double v = model.getDouble(r, col);
					min = Math.min(min, v);
					max = Math.max(max, v);
				}
				// A constant column would give a zero range. The floor keeps the division finite,
				// and such a column is drawn along the bottom edge.
				double range = Math.max(max - min, 1e-12);
				g.setColor(color);
				int px = 0, py = 0;
				for (int r = 0; r < rows; r++) {
					// Rows are spread evenly across the width: with 5 rows and width 101, row r
					// sits at x = 25 * r. The long cast keeps r * (width - 1) from overflowing an
					// int.
					int cx = rows > 1 ? (int) ((long) r * (width - 1) / (rows - 1)) : 0;
					// y is flipped, so the minimum lands at the bottom (height - 1) and the
					// maximum at the top (0).
					int cy = (int) ((height - 1) * (1.0 - (model.getDouble(r, col) - min) / range));
					if (r > 0) {
						g.drawLine(px, py, cx, cy);
					}
					px = cx;
					py = cy;
				}
				// Drawn at x 14 so the label clears the toggle box.
				g.drawString(label, 14, 12);
			}
		} catch (Exception e) {
			// Errors are logged, and the partly drawn image is still returned.
			ErrorLogger.log(e);
		} finally {
			g.dispose();
		}
		return image;
	}
}

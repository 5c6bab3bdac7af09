/*
 * Each paint copies the table into a grid of numbers and finds the smallest and largest value over
 * all of it. It then fills one rectangle per value with a hue from 0.66 at the minimum to 0 at the
 * maximum. Nothing is cached, so each repaint reads the current table.
 */
import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

// Main view of a plot view: the model table as an image, one cell per value (per sample where its rows hold trace
// samples), coloured from blue (low) to red (high).
public class ViewPanel extends JPanel {

	protected Table model;

	public void setModel(Table model) {
		this.model = model;
	}

	@Override
	protected void paintComponent(Graphics g) {
		try {
			super.paintComponent(g);
			if (model == null || model.getRowCount() < 1) {
				return;
			}
			int rows = model.getRowCount();
			int cols = Math.max(model.getSchema().getColumnCount(), 1);
			double[][] cells = new double[rows][cols];
			for (int r = 0; r < rows; r++) {
				// A row with a buffer is as long as its samples, so rows can differ in length from
				// each other and from the column count.
				if (model.getRow(r).hasBuffer()) {
					float[] samples = new float[model.getRow(r).getBuffer().size()];
					model.getRow(r).getBuffer().read(samples);
					cells[r] = new double[samples.length];
					for (int c = 0; c < samples.length; c++)
						cells[r][c] = samples[c];
				} else {
					for (int c = 0; c < cols; c++)
						cells[r][c] = model.getRow(r).getValues().getDouble(c);
				}
			}
			double min = Double.MAX_VALUE;
			double max = -Double.MAX_VALUE;
			for (int r = 0; r < rows; r++) {
				for (int c = 0; c < cells[r].length; c++) {
					min = Math.min(min, cells[r][c]);
					max = Math.max(max, cells[r][c]);
				}
			}
			// The floor keeps the division defined when all values are equal; every cell then gets
			// f = 0 and is drawn blue.
			double range = Math.max(max - min, 1e-12);
			int w = getWidth();
			int h = getHeight();
			for (int r = 0; r < rows; r++) {
				int n = Math.max(cells[r].length, 1);
				for (int c = 0; c < cells[r].length; c++) {
					// With min 0 and max 10, a value of 5 gives f = 0.5 and hue 0.33.
					float f = (float) ((cells[r][c] - min) / range);
					g.setColor(Color.getHSBColor(0.66f * (1.0f - f), 1.0f, 1.0f));
					// Widths use each row's own length, so every row spans the full width; the
					// extra pixel covers gaps left by integer division.
					g.fillRect(c * w / n, r * h / rows, w / n + 1, h / rows + 1);
				}
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
}

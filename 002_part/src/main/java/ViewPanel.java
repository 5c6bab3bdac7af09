import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

// Main view of a plot view: the model table as an image, one cell per value, coloured from blue (low) to red (high).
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
			double min = Double.MAX_VALUE;
			double max = -Double.MAX_VALUE;
			for (int r = 0; r < rows; r++) {
				for (int c = 0; c < cols; c++) {
					double v = model.getRow(r).getValues().getDouble(c);
					min = Math.min(min, v);
					max = Math.max(max, v);
				}
			}
			double range = Math.max(max - min, 1e-12);
			int w = getWidth();
			int h = getHeight();
			for (int r = 0; r < rows; r++) {
				for (int c = 0; c < cols; c++) {
					float f = (float) ((model.getRow(r).getValues().getDouble(c) - min) / range);
					g.setColor(Color.getHSBColor(0.66f * (1.0f - f), 1.0f, 1.0f));
					g.fillRect(c * w / cols, r * h / rows, w / cols + 1, h / rows + 1);
				}
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
}

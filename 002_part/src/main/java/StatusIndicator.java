/*
 * Paints a rectangle inset 2 pixels on each side: green in the owner's first mode, orange in its
 * second, light gray otherwise. The owner is asked on every paint, so a repaint shows its current
 * mode.
 */
import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

// Indicator of a StatusPanel: shows which mode the panel is in.
public class StatusIndicator extends JPanel {

	protected StatusPanel owner;

	public StatusIndicator(StatusPanel owner) {
		this.owner = owner;
	}

	@Override
	protected void paintComponent(Graphics g) {
		try {
			super.paintComponent(g);
			if (owner.isFirstMode()) {
				g.setColor(Color.green);
			} else if (owner.isSecondMode()) {
				g.setColor(Color.orange);
			} else {
				g.setColor(Color.lightGray);
			}
			g.fillRect(2, 2, getWidth() - 4, getHeight() - 4);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
}

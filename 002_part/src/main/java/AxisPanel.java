/*
 * A panel that keeps the view options it is given and repaints each time they change.
 */
import javax.swing.JPanel;

// AxisPanel of a plot view: shown with the view's options.
public class AxisPanel extends JPanel {

	protected ViewOptions options;

	public void setOptions(ViewOptions options) {
		try {
			this.options = options;
			repaint();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
}

/*
 * Keeps the options of a plot view and repaints itself whenever setOptions replaces them.
 */
import javax.swing.JPanel;

// SettingsView of a plot view: shown with the view's options.
public class SettingsView extends JPanel {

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

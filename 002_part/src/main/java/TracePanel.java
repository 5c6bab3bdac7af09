/*
 * Stores the options it is given and asks for a repaint so the panel redraws with them.
 */
import javax.swing.JPanel;

// TracePanel of a plot view: shown with the view's options.
public class TracePanel extends JPanel {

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

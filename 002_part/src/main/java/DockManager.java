/*
 * A tabbed pane in which each added panel becomes one tab with the given title, in the order the
 * panels are added.
 */
import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * The docked parts of a widget, one tab each under its title.
 */
@SuppressWarnings("serial")
public class DockManager extends JTabbedPane {

	public void addPanel(DockSlot slot, JComponent panel, String title) {
		try {
			addTab(title, panel);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
}

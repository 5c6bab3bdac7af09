/*
 * Tabbed pane whose addPage adds a titled tab, logging any failure instead of throwing it.
 */
import java.awt.Component;

import javax.swing.JTabbedPane;

// Panel of named pages, one shown at a time.
public class NavigationPanel extends JTabbedPane {

	public void addPage(String title, Component page) {
		try {
			addTab(title, page);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
}

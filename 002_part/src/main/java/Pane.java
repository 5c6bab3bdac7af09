/*
 * Swaps in the settings page registered for a category, replacing whatever it showed before.
 */
import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Shows the settings page of a category.
 */
public class Pane extends JPanel
{
	protected SettingsPanel page;

	public Pane()
	{
		super(new BorderLayout());
	}

	public void showCategory(int category)
	{
		removeAll();
		page = AppContext.getInstance().settingsPages.get(category);
		add(page, BorderLayout.CENTER);
		// Without revalidate and repaint the old layout and pixels would stay on screen.
		revalidate();
		repaint();
	}

	// the pages store each value as it is entered: no change is pending
	public void discardChanges()
	{
	}
}

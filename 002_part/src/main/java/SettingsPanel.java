/*
 * Builds a two-column grid of settings rows. The constructor registers the page in AppContext
 * under its index and fills rows 0 and 1 with the header and the column titles, leaving nextRow at
 * 2 for the rows that follow. Values live in the SettingsStore, and fireChanged reports edits to
 * the callback.
 */
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A page of settings: a titled panel of rows (a label or control on the left, its field on the right)
 * under a header and the two column titles, its values kept in a settings store.
 */
public class SettingsPanel extends JPanel
{
	protected SettingsStore settings;
	protected int nextRow;
	// the keys of the lookup table's name and of its value column in the store
	protected String lookupKey;
	protected String columnKey;
	protected PanelCallback callback;

	public SettingsPanel(String title, int index, SettingsStore data, PanelCallback callback, String header, String description, String leftTitle, String rightTitle)
	{
		super(new GridBagLayout());
		settings = data;
		this.callback = callback;
		AppContext.getInstance().settingsPages.put(index, this);
		setBorder(BorderFactory.createTitledBorder(title));
		addRow(nextRow++, new JLabel(header), new JLabel(description));
		addRow(nextRow++, new JLabel(leftTitle), new JLabel(rightTitle));
	}

	// tells the owner that the page's settings changed
	protected void fireChanged(Object source, Object value)
	{
		// With no callback, changes go unreported.
		if (callback != null) callback.onChanged(source, value);
	}

	public void addRow(int row, JComponent left, JComponent right)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = row;
		c.anchor = GridBagConstraints.WEST;
		add(left, c);
		// Changing c after the first add leaves the left cell as it was, because GridBagLayout
		// stores a copy; only the right cell takes extra width and stretches.
		c.gridx = 1;
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(right, c);
	}
}

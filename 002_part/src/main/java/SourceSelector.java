/*
 * An editable combo box inside an empty border of the given spacing. Because it is editable,
 * getSelectedSource can return text the user typed, not only a listed item.
 */
import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Picks (or takes as typed) the source the data comes from.
 */
public class SourceSelector extends JPanel
{
	protected JComboBox<String> sources = new JComboBox<String>();

	public SourceSelector(int spacing)
	{
		super(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(spacing, spacing, spacing, spacing));
		sources.setEditable(true);
		add(sources, BorderLayout.CENTER);
	}

	public Object getSelectedSource()
	{
		return sources.getSelectedItem();
	}
}

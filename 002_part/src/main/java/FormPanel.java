/*
 * Wraps a GridBagLayout in which each added part takes the next cell along one row or one column.
 * Every part fills its cell and gets spacing as a margin on all four sides. Along the main
 * direction a part's weight shares out the spare room; across it, every part has weight 1 and
 * stretches. The helpers create a control, attach an optional listener, add the control and return
 * it, so parts appear in the order of the calls.
 */
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A panel built part by part, in one row or one column; each part takes a share (weight) of the room left.
 */
public class FormPanel extends JPanel
{
	protected Orientation orientation;
	protected int spacing;
	protected int count = 0;

	public FormPanel(Orientation orientation, int spacing, String title)
	{
		this.orientation = orientation;
		// A negative spacing is treated as 0.
		this.spacing = Math.max(0, spacing);
		setLayout(new GridBagLayout());
		// Without a title there is no border.
		if (title != null) setBorder(BorderFactory.createTitledBorder(title));
	}

	public static FormPanel create(int spacing, String title)
	{
		return new FormPanel(Orientation.Vertical, spacing, title);
	}

	public static FormPanel createHorizontal(int spacing, String title)
	{
		return new FormPanel(Orientation.Horizontal, spacing, title);
	}

	public void addComponent(Component component, int weight)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		if (orientation == Orientation.Vertical)
		{
			gbc.gridx = 0;
			// count is the next free row or column, and it only grows.
			gbc.gridy = count;
			gbc.weightx = 1;
			// Negative weights become 0; with GridBagLayout, parts of weight 0 keep their
			// preferred size, and when every part has weight 0 the spare room surrounds the whole
			// group.
			gbc.weighty = Math.max(0, weight);
		}
		else
		{
			gbc.gridx = count;
			gbc.gridy = 0;
			gbc.weightx = Math.max(0, weight);
			gbc.weighty = 1;
		}
		gbc.fill = GridBagConstraints.BOTH;
		// Margins add up between neighbours, so a spacing of 5 leaves 10 pixels between two parts.
		gbc.insets = new Insets(spacing, spacing, spacing, spacing);
		count++;
		add(component, gbc);
	}

	public void addGap(int weight)
	{
		JPanel gap = new JPanel();
		// Transparent so the background shows through; with a weight above 0 it takes a share of
		// the spare room and pushes the parts on either side apart.
		gap.setOpaque(false);
		addComponent(gap, weight);
	}

	public FormPanel addPanel(Orientation orientation, int spacing, String title, int weight)
	{
		FormPanel panel = new FormPanel(orientation, spacing, title);
		addComponent(panel, weight);
		return panel;
	}

	public FormPanel addPanel(int spacing, String title, int weight)
	{
		// Nests the other direction, so a column gets a row and a row gets a column.
		return addPanel(orientation == Orientation.Vertical ? Orientation.Horizontal : Orientation.Vertical, spacing, title, weight);
	}

	public GridPanel addGrid(int margin, String title, int weight)
	{
		GridPanel grid = new GridPanel(margin, title);
		addComponent(grid, weight);
		return grid;
	}

	public GridPanel addGrid(int margin, int weight)
	{
		GridPanel grid = new GridPanel(margin);
		addComponent(grid, weight);
		return grid;
	}

	public JButton addButton(String text, ActionListener listener, int weight)
	{
		JButton button = new JButton(text);
		if (listener != null) button.addActionListener(listener);
		addComponent(button, weight);
		return button;
	}

	public JLabel addLabel(String text, int alignment, int weight)
	{
		JLabel label = new JLabel(text, alignment);
		addComponent(label, weight);
		return label;
	}

	public JCheckBox addCheckBox(String text, int weight, ItemListener listener)
	{
		JCheckBox box = new JCheckBox(text);
		if (listener != null) box.addItemListener(listener);
		addComponent(box, weight);
		return box;
	}

	public JComboBox addComboBox(String label, ItemListener listener)
	{
		JComboBox box = new JComboBox();
		if (listener != null) box.addItemListener(listener);
		// The label has weight 0 and the box weight 10, so the box takes the extra width.
		addLabeledField(new JLabel(label), 0, box, 10);
		return box;
	}

	public JTextField addTextField(String label, String text, ActionListener listener)
	{
		JTextField field = new JTextField(text);
		if (listener != null) field.addActionListener(listener);
		addLabeledField(new JLabel(label), 0, field, 10);
		return field;
	}

	public JTextField addTextField(String text, ActionListener listener, int weight)
	{
		JTextField field = new JTextField(text);
		if (listener != null) field.addActionListener(listener);
		addComponent(field, weight);
		return field;
	}

	public void addLabeledField(JLabel label, int labelWeight, JComponent field, int fieldWeight)
	{
		// The row has weight 0 along this panel and no spacing, so its label and field sit flush
		// and the field takes the row's extra width when fieldWeight is above labelWeight.
		FormPanel row = addPanel(Orientation.Horizontal, 0, null, 0);
		row.addComponent(label, labelWeight);
		row.addComponent(field, fieldWeight);
	}
}

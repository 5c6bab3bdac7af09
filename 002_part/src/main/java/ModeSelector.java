/*
 * Shows one radio button per label in a single group, so at most one is selected, the first at the
 * start; every button click tells the notifier's listeners the selected index as an Integer.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * A choice of one mode among several, as radio buttons; tells its notifier of a new choice.
 */
public class ModeSelector extends FormPanel implements ActionListener
{
	protected JRadioButton[] buttons;
	protected ButtonGroup group = new ButtonGroup();
	protected Notifier notifier = new Notifier();

	public ModeSelector(Orientation orientation, String... labels)
	{
		super(orientation, 0, null);
		buttons = new JRadioButton[labels.length];
		for (int i = 0; i < labels.length; i++)
		{
			// Only the first label starts selected; with no labels there are no buttons and
			// getSelectedIndex gives -1.
			buttons[i] = new JRadioButton(labels[i], i == 0);
			buttons[i].addActionListener(this);
			group.add(buttons[i]);
			addComponent(buttons[i], 0);
		}
	}

	public Notifier getNotifier()
	{
		return notifier;
	}

	public int getSelectedIndex()
	{
		for (int i = 0; i < buttons.length; i++)
		{
			if (buttons[i].isSelected()) return i;
		}
		return -1;
	}

	public void setSelectedIndex(int index)
	{
		// Out-of-range indexes are ignored; setSelected fires no action event, so listeners are
		// not told of this change.
		if (index >= 0 && index < buttons.length) buttons[index].setSelected(true);
	}

	public void actionPerformed(ActionEvent event)
	{
		notifier.notifyListeners(this, Integer.valueOf(getSelectedIndex()));
	}
}

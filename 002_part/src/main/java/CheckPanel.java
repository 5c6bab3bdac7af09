/*
 * Lays its check boxes out vertically with the given spacing, reports which of them are ticked,
 * and passes every item event on to its Notifier.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JCheckBox;

/**
 * A column of check boxes; tells its notifier when one is (un)checked.
 */
public class CheckPanel extends FormPanel implements ItemListener
{
	protected ArrayList<JCheckBox> boxes = new ArrayList<JCheckBox>();
	protected Notifier changeHandler = new Notifier();

	public CheckPanel(int spacing)
	{
		super(Orientation.Vertical, spacing, null);
	}

	public Notifier getChangeHandler()
	{
		return changeHandler;
	}

	public boolean hasSelection()
	{
		return getSelection().size() > 0;
	}

	public ArrayList<String> getSelection()
	{
		// A new list of ticked box labels is built on each call, in box order, so hasSelection
		// also costs one full pass over the boxes.
		ArrayList<String> selection = new ArrayList<String>();
		for (JCheckBox box : boxes)
		{
			if (box.isSelected()) selection.add(box.getText());
		}
		return selection;
	}

	public void itemStateChanged(ItemEvent event)
	{
		// Listeners get this panel as the source and the check box that changed as the value.
		changeHandler.notifyListeners(this, event.getSource());
	}
}

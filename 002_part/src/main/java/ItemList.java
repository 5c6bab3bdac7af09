/*
 * A titled panel with a scrolling list of paths and two buttons, both handled by actionPerformed.
 * After either button acts, the Notifier is told, with this list as the source. setItems replaces
 * the contents and notifies only when asked. getItems returns a fresh copy, so changing it does
 * not touch the list.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A list of file paths the user adds to and removes from; its listeners are told of each change.
 */
public class ItemList extends JPanel implements ActionListener
{
	protected DefaultListModel<String> items = new DefaultListModel<String>();
	protected JList<String> list = new JList<String>(items);
	protected JButton addButton = new JButton("+");
	protected JButton removeButton = new JButton("-");
	protected Notifier notifier = new Notifier();

	public ItemList(String title)
	{
		super(new BorderLayout());
		setBorder(BorderFactory.createTitledBorder(title));
		JPanel buttons = new JPanel();
		buttons.add(addButton);
		buttons.add(removeButton);
		addButton.addActionListener(this);
		removeButton.addActionListener(this);
		add(new JScrollPane(list), BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
	}

	public ArrayList<String> getItems()
	{
		ArrayList<String> result = new ArrayList<String>();
		for (int i = 0; i < items.size(); i++)
			result.add(items.get(i));
		return result;
	}

	public void setItems(ArrayList<String> values, boolean notify)
	{
		items.clear();
		for (String value : values)
			items.addElement(value);
		if (notify)
			notifier.notifyListeners(this, null);
	}

	public Notifier getNotifier()
	{
		return notifier;
	}

	public void actionPerformed(ActionEvent e)
	{
		// Every source but addButton counts as removal, since only the two buttons register this
		// listener.
		if (e.getSource() == addButton) {
			JFileChooser chooser = new JFileChooser();
			chooser.setMultiSelectionEnabled(true);
			// Cancelling returns before any notification.
			if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
				return;
			for (File file : chooser.getSelectedFiles())
				items.addElement(file.getAbsolutePath());
		} else {
			// Removal is by value, so removeElement takes the first equal entry; an empty
			// selection removes nothing but still notifies.
			for (String value : list.getSelectedValuesList())
				items.removeElement(value);
		}
		notifier.notifyListeners(this, null);
	}
}

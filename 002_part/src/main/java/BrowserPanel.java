/*
 * Lists record numbers 0 to count-1 of a file entry and tells a Notifier when a selection change
 * is finished. Listeners then read the selected range from getStart and getEnd.
 */
import java.awt.BorderLayout;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The records of an input file, by number; selecting a range of them tells the selection's listeners.
 */
public class BrowserPanel extends JPanel implements ListSelectionListener
{
	protected JList<Integer> list;
	protected Notifier selection = new Notifier();

	public BrowserPanel(FileEntry file)
	{
		super(new BorderLayout());
		// One entry per record, so a file with no records shows an empty list.
		Integer[] records = new Integer[file.getRecordCount()];
		for (int i = 0; i < records.length; i++)
			records[i] = i;
		list = new JList<Integer>(records);
		list.addListSelectionListener(this);
		add(new JScrollPane(list), BorderLayout.CENTER);
	}

	public Notifier getSelection()
	{
		return selection;
	}

	// the first and last record selected
	public int getStart()
	{
		// JList returns -1 for both ends when nothing is selected. With a selection that has gaps,
		// the range still spans the gaps.
		return list.getMinSelectionIndex();
	}

	public int getEnd()
	{
		return list.getMaxSelectionIndex();
	}

	public void valueChanged(ListSelectionEvent e)
	{
		// Skips the intermediate events of a drag, so listeners are told once per finished
		// selection.
		if (!e.getValueIsAdjusting())
			selection.notifyListeners(this, null);
	}
}

/*
 * Shows an EntryList's labels in a titled, scrollable list and announces selection changes through
 * selectionNotifier. setEntries replaces the model and can keep the old index, while selectIndex
 * and the date-based selectors move the selection from code. The shared ignoreEvents flag stops
 * selections made from code from reaching valueChanged, so listeners hear about user picks plus
 * the one explicit notification that each date selector sends.
 */
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class EntryListPanel extends FormPanel implements ListSelectionListener {
	protected JLabel titleLabel = new JLabel(TEXT[0], JLabel.CENTER);
	protected JList<String> list = new JList<>();
	/**
	 * Starts true, so selection events are dropped until setEntries or selectIndex first finishes
	 * and clears it.
	 */
	protected boolean ignoreEvents = true;
	protected Notifier selectionNotifier = new Notifier();
	/**
	 * Null until setEntries runs; before then the date selectors only log the resulting exception.
	 */
	protected EntryList entries;
	private static final String[] TEXT;

	static {
		String[] encoded = { "", "" };
		TEXT = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			TEXT[i] = decode(encoded[i]);
		}
	}

	// Undoes the XOR masking of the string table, cycling over a five-value key.
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 19;
					break;
				case 1:
					mask = 57;
					break;
				case 2:
					mask = 50;
					break;
				case 3:
					mask = 49;
					break;
				default:
					mask = 101;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public Notifier getSelectionNotifier() {
		return selectionNotifier;
	}

	public EntryListPanel() {
		super(Orientation.Vertical, 3, TEXT[1]);

		try {
			addComponent(titleLabel, 0);
			addComponent(new JScrollPane(list), 100);
			list.addListSelectionListener(this);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	public void selectIndex(int index) {
		try {
			if (index < 0) return;
			if (index >= list.getModel().getSize()) return;
			// Suppresses valueChanged for this selection made from code, and leaves ignoreEvents
			// false afterwards whatever its earlier value.
			ignoreEvents = true;
			list.setSelectedIndex(index);
			ignoreEvents = false;
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	public int getSelectedIndex() {
		try {
			// An empty list reports 0, while a non-empty list with nothing selected returns
			// JList's -1.
			if (list.getModel().getSize() < 1) return 0;
			else return list.getSelectedIndex();
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
		return 0;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		try {
			if (ignoreEvents) return;
			if (e.getValueIsAdjusting()) return;
			selectionNotifier.notifyListeners(this, null);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	public void selectByStart(int date) {
		// Read once; if it is nonzero, the search stops after the first entry that does not match.
		int stop = Flags.stopFlag;
		try {
			for (int i = 0; i < entries.items.size(); i++) {
				ListEntry entry = entries.items.get(i);
				if (Calculator.matchesStart(entry.range, date)) {
					// selectIndex suppresses the list event, so listeners get exactly this one
					// notification for the first match; with no match, nothing changes and nothing
					// is sent.
					selectIndex(i);
					selectionNotifier.notifyListeners(this, null);
					break;
				}
				if (stop != 0) break;
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	public void selectByEnd(int date) {
		int stop = Flags.stopFlag;
		try {
			for (int i = 0; i < entries.items.size(); i++) {
				ListEntry entry = entries.items.get(i);
				if (Calculator.matchesEnd(entry.range, date)) {
					selectIndex(i);
					selectionNotifier.notifyListeners(this, null);
					break;
				}
				if (stop != 0) break;
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	public void setEntries(EntryList entries_, boolean keepSelection) {
		int stop = Flags.stopFlag;
		try {
			entries = entries_;

			ignoreEvents = true;
			// Negative means no previous selection to restore
			int newIndex = -9999;
			try {
				// Taken before setModel, which clears the JList selection.
				if (keepSelection && list.getModel().getSize() >= 1) newIndex = list.getSelectedIndex();
			} catch (Exception ex) {
				throw ex;
			}
			titleLabel.setText(entries.title);
			DefaultListModel model = new DefaultListModel<>();
			for (int i = 0; i < entries.items.size(); i++) {
				model.addElement(entries.getLabel(i));
				if (stop != 0) break;
			}
			try {
				list.setModel(model);
				// An old index that no longer fits is dropped, e.g. index 4 with three new entries
				// leaves nothing selected; events are still suppressed, so restoring does not
				// notify.
				if (newIndex >= 0) {
					try {
						if (newIndex < list.getModel().getSize()) list.setSelectedIndex(newIndex);
					} catch (Exception ex) {
						throw ex;
					}
				}
			} catch (Exception ex) {
				throw ex;
			}
			ignoreEvents = false;
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}
}

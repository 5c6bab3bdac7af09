/*
 * Shows a modal dialog where the user picks columns from three lists and writes them, one line per
 * row, to the file chosen at the top. openDialog fills the lists through loadLists and then shows
 * the dialog. The export button calls exportFile, which turns the selected list positions into
 * column entries, writes a header line and then one line per row of the column map. Each row is
 * joined to the primary and secondary tables through two key columns and their indexes. During the
 * write, progress goes to the bar through setProgress.
 */
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;

public class ExportDialog extends JDialog implements ActionListener,
		ItemListener, ProgressListener, ValueListener {

	/**
	 * Builds the layout: the file chooser, a three-row grid that pairs each label with a scrolling
	 * list, the progress bar and the button row. Any failure is logged, which can leave the dialog
	 * partly built.
	 */
	public ExportDialog() {
		try {
			getContentPane().setLayout(new BorderLayout());
			FormPanel form = new FormPanel(Orientation.Vertical, 3, null);
			fileSelector = new FileChooserField(false, false, 0, strings[5], null);
			fileSelector.required = false;
			form.addComponent(fileSelector, 0);

			GridPanel row = form.addGrid(3, null, 10);
			row.addComponentWeighted(new JLabel(strings[1]), 0, 0, 0.0, 5.0);
			row.addComponentWeighted(new JScrollPane(itemList), 1, 0, 10.0, 5.0);
			row.addComponentWeighted(new JLabel(strings[4]), 0, 1, 0.0, 5.0);
			row.addComponentWeighted(new JScrollPane(groupList), 1, 1, 10.0, 5.0);
			row.addComponentWeighted(new JLabel(strings[6]), 0, 2, 0.0, 5.0);
			row.addComponentWeighted(new JScrollPane(selectionList), 1, 2, 10.0, 5.0);
			// A maximum of 1000 matches setProgress, which multiplies a percentage by ten, so the
			// bar moves in tenths of a percent.
			progressBar.setMaximum(1000);
			form.addComponent(progressBar, 0);
			FormPanel buttonPanel = new FormPanel(Orientation.Horizontal, 3,
					null);
			buttonPanel.addComponent(exportButton, 0);
			buttonPanel.addComponent(cancelButton, 0);
			exportButton.addActionListener(this);
			cancelButton.addActionListener(this);
			buttonPanel.addGap(10);
			getContentPane().add(form, strings[7]);
			getContentPane().add(buttonPanel, strings[3]);
			// Because the dialog is application modal, setVisible in openDialog blocks until the
			// dialog is hidden or disposed.
			setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
			setDefaultCloseOperation(HIDE_ON_CLOSE);
			pack();
			// The size reported by pack is enlarged by 50 pixels in width and 400 in height,
			// leaving room for the lists.
			setSize(getSize().width + 50, getSize().height + 400);
			setTitle(strings[0]);
			setLocationRelativeTo(null);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public void setProgress(double inProgress) {
		try {
			// The value is clamped to 0 through 99.99, so the bar never quite fills during a
			// write: 42.5 gives 425, and 150 gives 999.
			double progress = Math.max(inProgress, 0.0);
			progress = Math.min(progress, 99.99);
			progressBar.setValue((int) (progress * 10.0));
			// exportFile runs on the event thread from actionPerformed, so a normal repaint would
			// wait until the export ends; this repaints the bar at once.
			progressBar.paintImmediately(0, 0, 500, 30);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	public void onChanged(Object src, Object data) {

	}

	public void showMessage(String inMessage) {

	}

	protected DataService getDataService() {
		try {
			// Returns null if the lookup throws, and loadLists then fails on that null and logs
			// it.
			return ProjectContext.getInstance().getDataService();
		} catch (Exception e) {
			ErrorLogger.log(e);
			return null;
		}
	}

	@Override
	public void itemStateChanged(ItemEvent event) {

	}

	/**
	 * Reset to false by openDialog and set to true only after exportFile has closed the file, so a
	 * caller can check it once the modal dialog returns.
	 */
	public boolean finished = false;

	protected void loadLists() {
		try {
			// Each name list is kept so that list position i matches element i, and the collect
			// methods rely on that to resolve selected indices.
			selectionNames = ProjectContext.getInstance().getDataModel().getColumnMap().getColumnNames();
			selectionList.setListData(selectionNames.toArray());
			itemNames = getDataService().getColumnNames(strings[9]);
			itemList.setListData(itemNames.toArray());
			groupNames = getDataService().getColumnNames(strings[10]);
			groupList.setListData(groupNames.toArray());
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	public void openDialog() {
		try {
			finished = false;
			loadLists();
			// The lists are reloaded and the bar is reset before setVisible, because setVisible
			// blocks here until the dialog closes.
			progressBar.setValue(0);
			this.setVisible(true);
			requestFocus();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	protected JButton exportButton = new JButton(strings[8]);
	protected JButton cancelButton = new JButton(strings[2]);
	protected FileChooserField fileSelector;
	protected JList itemList = new JList();
	protected JList groupList = new JList();
	protected JList selectionList = new JList();
	protected JProgressBar progressBar = new JProgressBar();

	protected ArrayList<String> itemNames;
	protected ArrayList<String> groupNames;
	protected ArrayList<String> selectionNames;

	/**
	 * Turns each selected index into an entry holding the name, its column position in the map and
	 * that column's type. With no selection the loop ends at once and returns an empty list. When
	 * NamePanel.flag is nonzero, only the first selected index is used. Returns null if a lookup
	 * throws.
	 */
	public ArrayList<SelectedEntry> collectSelectedFromMap(
			ArrayList<String> inAliases, JList<String> inList, ColumnMap inColumnMap) {
		boolean stopEarly = NamePanel.flag != 0;
		try {
			ArrayList result = new ArrayList();
			int[] selectedIndices = inList.getSelectedIndices();
			if (selectedIndices == null) {
				return result;
			}
			int position = 0;
			// continue goes back to the position test, and break leaves once every index is used
			// or after the first one when stopEarly is set.
			do {
				if (position < selectedIndices.length) {
					int index = selectedIndices[position];
					SelectedEntry entry = new SelectedEntry(this);
					entry.name = inAliases.get(index);
					entry.column = inColumnMap.indexOf(entry.name);
					entry.info = inColumnMap.typeOf(entry.column);
					result.add(entry);
					position++;
					if (!stopEarly) {
						continue;
					}
				}
				break;
			} while (true);
			return result;
		} catch (Exception e) {
			ErrorLogger.log(e);
			return null;
		}
	}

	/**
	 * Does the same as collectSelectedFromMap, but resolves the column position and type against a
	 * table instead of the column map.
	 */
	public ArrayList<SelectedEntry> collectSelectedFromTable(
			ArrayList<String> inAliases, JList<String> inList, DataTable inTable) {
		boolean stopEarly = NamePanel.flag != 0;
		try {
			ArrayList result = new ArrayList();
			int[] selectedIndices = inList.getSelectedIndices();
			if (selectedIndices == null) {
				return result;
			}
			int position = 0;
			do {
				if (position < selectedIndices.length) {
					int index = selectedIndices[position];
					SelectedEntry entry = new SelectedEntry(this);
					entry.name = inAliases.get(index);
					entry.column = inTable.indexOfColumn(entry.name);
					entry.info = inTable.getColumnType(entry.column);
					result.add(entry);
					position++;
					if (!stopEarly) {
						continue;
					}
				}
				break;
			} while (true);
			return result;
		} catch (Exception e) {
			ErrorLogger.log(e);
			return null;
		}
	}

	protected void exportFile() {
		// When NamePanel.flag is nonzero, every loop below stops after its first pass, so at most
		// one field per group and one data row are written.
		boolean exit = NamePanel.flag != 0;
		BufferedWriter writer = null;
		try {
			ProjectContext appContext = ProjectContext.getInstance();
			ColumnMap columnMap = appContext.getDataModel().getColumnMap();
			// These two columns hold the keys that join each column-map row to a row of the
			// primary table and a row of the secondary table.
			int itemKeyColumn = columnMap.indexOf(strings[16]);
			int groupKeyColumn = columnMap.indexOf(strings[12]);
			DataTable itemTable = appContext.getPrimaryTable();
			DataTable groupTable = appContext.getSecondaryTable();
			Index itemLookup = appContext.getPrimaryIndex();
			Index groupLookup = appContext.getSecondaryIndex();
			ArrayList<SelectedEntry> itemEntries = collectSelectedFromTable(itemNames,
					itemList, itemTable);
			ArrayList<SelectedEntry> groupEntries = collectSelectedFromTable(groupNames,
					groupList, groupTable);
			ArrayList<SelectedEntry> selectionEntries = collectSelectedFromMap(
					selectionNames, selectionList, columnMap);
			// isAppended puts the separator strings[13] before every field except the first on a
			// line: three fields give field, separator, field, separator, field.
			boolean isAppended = false;
			String path = fileSelector.getPath();
			writer = new BufferedWriter(
					new FileWriter(path));
			// The header writes item names with the prefix strings[11], group names with
			// strings[15] and selection names with strings[14], in that order. The data lines keep
			// the same order.
			for (SelectedEntry entry : itemEntries) {
				try {
					if (isAppended) {
						writer.write(strings[13]);
					}
				} catch (Exception e) {
					throw e;
				}
				writer.write(strings[11] + entry.name);
				isAppended = true;
				if (exit) {
					break;
				}
			}
			for (SelectedEntry entry : groupEntries) {
				try {
					if (isAppended) {
						writer.write(strings[13]);
					}
				} catch (Exception e) {
					throw e;
				}
				writer.write(strings[15] + entry.name);
				isAppended = true;
				if (exit) {
					break;
				}
			}
			for (SelectedEntry entry : selectionEntries) {
				try {
					if (isAppended) {
						writer.write(strings[13]);
					}
				} catch (Exception e) {
					throw e;
				}
				writer.write(strings[14] + entry.name);
				isAppended = true;
				if (exit) {
					break;
				}
			}
			writer.newLine();
			for (int i = 0; i < columnMap.getRowCount(); i++) {
				int itemKey = columnMap.getInt(i, itemKeyColumn);
				int groupKey = columnMap.getInt(i, groupKeyColumn);
				// The keys are mapped to row numbers through the indexes, and item and group
				// values are then read from those rows. Selection values come straight from row i
				// of the column map.
				int itemRow = itemLookup.get(itemKey);
				int groupRow = groupLookup.get(groupKey);
				// Reset for each line so that a row never begins with a separator.
				isAppended = false;
				for (SelectedEntry entry : itemEntries) {
					try {
						if (isAppended) {
							writer.write(strings[13]);
						}
					} catch (Exception e) {
						throw e;
					}
					writer.write(itemTable.getText(itemRow, entry.column));
					isAppended = true;
					if (exit) {
						break;
					}
				}
				for (SelectedEntry entry : groupEntries) {
					try {
						if (isAppended) {
							writer.write(strings[13]);
						}
					} catch (Exception e) {
						throw e;
					}
					writer.write(groupTable.getText(groupRow, entry.column));
					isAppended = true;
					if (exit) {
						break;
					}
				}
				for (SelectedEntry entry : selectionEntries) {
					try {
						if (isAppended) {
							writer.write(strings[13]);
						}
					} catch (Exception e) {
						throw e;
					}
					writer.write(columnMap.getValue(i, entry.column));
					isAppended = true;
					if (exit) {
						break;
					}
				}
				try {
					// Progress is reported every 10000 rows, starting at row 0: row 50000 of
					// 200000 gives 25.0, which shows as 250 on the bar.
					if (i % 10000 == 0) {
						setProgress(100.0 * i / columnMap.getRowCount());
					}
				} catch (Exception e) {
					throw e;
				}
				writer.newLine();
				if (exit) {
					break;
				}
			}
			// The file is closed, which flushes it, before finished is set and the dialog is
			// disposed. On failure the catch block closes the writer, finished stays false and the
			// dialog stays open.
			writer.close();
			finished = true;
			this.dispose();
		} catch (Exception ex) {
			ErrorLogger.log(ex);
			try { if (writer != null) writer.close(); } catch (Exception e) { ErrorLogger.log(e); }
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			if (e.getSource() == exportButton) {
				exportFile();
			} else if (e.getSource() == cancelButton) {
				this.dispose();
			}
		} catch (Exception ex) {
			// Resets the cursor only after a failure. The handled branches never change it.
			this.setCursor(Cursor.getDefaultCursor());
			ErrorLogger.log(ex);
		}
	}

	private static final String[] strings;

	static {
		// Filled once in the static initializer, which runs before any instance field initializer
		// such as the button labels reads from it.
		strings = new String[] { decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode("") };
	}

	// XOR cipher over a five-value key cycle
	private static String decode(final String encoded) {
		// Each char is XORed with the key for its position mod 5, so decoding the result again
		// returns the input. intern returns the shared instance for equal text.
		final char[] chars = encoded.toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int key;
			switch (index % 5) {
			case 0:
				key = 98;
				break;
			case 1:
				key = 121;
				break;
			case 2:
				key = 90;
				break;
			case 3:
				key = 3;
				break;
			default:
				key = 17;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}

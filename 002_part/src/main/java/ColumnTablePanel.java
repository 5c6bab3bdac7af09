/*
 * Shows a DataSet as an editable table inside a vertical FormPanel, wrapping it in a
 * DataSetTableModel and a scroll pane. The view column at index 1 is edited through a combo box of
 * every ColumnType2 constant. A column found by name gets a ColumnRenderer and a check-box editor.
 * The listener, refresh, apply and reset methods do nothing, and isInputValid accepts any input.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableColumn;

public class ColumnTablePanel extends FormPanel implements ItemListener, ActionListener, Refreshable, DocumentListener {
		
	/**
	 * The same DataSet backs both the JList and the DataSetTableModel.
	 */
	DataSet listModel;
	
	private JList<DataRecord> list;

	JTable table;
	
	DataSetTableModel tableModel;

	ArrayList<Record> rows = new ArrayList<Record>();
	
	/**
	 * Decoded once at class load and used as a column identifier; JTable.getColumn throws
	 * IllegalArgumentException when no column matches.
	 */
	private static final String columnName = decode("");
	
	public ColumnTablePanel(DataSet listModel) {
		super(Orientation.Vertical, 3, null);
		try {
			this.listModel = listModel;
			
			list = new JList<DataRecord>(listModel);
			
			tableModel = new DataSetTableModel(listModel);
			
			table = new JTable(tableModel);
			
			// This is a view index, so the model must expose at least two columns or this throws.
			TableColumn col = table.getColumnModel().getColumn(1);
			
			JComboBox cb = new JComboBox();
			// Constants are added in declaration order, and DefaultCellEditor commits the selected
			// constant as the cell value.
			for (ColumnType2 type : ColumnType2.values())
				cb.addItem(type);
			
			col.setCellEditor(new DefaultCellEditor(cb));
			
			table.getColumn(columnName).setCellRenderer(new ColumnRenderer());
			table.getColumn(columnName).setCellEditor(new CheckBoxCellEditor(new JCheckBox()));

			JScrollPane scrollPane = new JScrollPane(table);
			
			addComponent(scrollPane, 10);
			
		} catch (Exception error) {
			ErrorLogger.log(error);
		}		
	}
	
	// Reverses the XOR encoding of a string constant
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		int i = 0;
		// The length check keeps the do-while from indexing an empty array.
		if (chars.length > 0) do {
			int key;
			// The key depends on i % 5, so five keys repeat: index 7 uses the case 2 key.
			switch (i % 5) {
			case 0:
				key = 1;
				break;
			case 1:
				key = 71;
				break;
			case 2:
				key = 40;
				break;
			case 3:
				key = 100;
				break;
			default:
				key = 121;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		// Interning returns the pooled instance, so equal decoded strings share one object.
		return new String(chars).intern();
	}
	
	@Override
	public Notifier getNotifier() {
		return null;
	}

	@Override
	public void refresh() {
	}

	@Override
	public void insertUpdate(javax.swing.event.DocumentEvent e) {
	}

	@Override
	public void removeUpdate(javax.swing.event.DocumentEvent e) {
	}

	@Override
	public void changedUpdate(javax.swing.event.DocumentEvent e) {
	}

	@Override
	public void applyChanges() {
	}

	@Override
	public void reset() {
	}

	@Override
	public boolean isInputValid() {
		return true;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
	}
}

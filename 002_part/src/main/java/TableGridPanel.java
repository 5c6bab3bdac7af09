/*
 * setModel installs a model that reads the given Table on every call: the row count from its rows,
 * the column count from its schema, and each cell as the row's value text. The model fires no
 * change events, so changes to the Table show only when the grid is next painted.
 */
import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

// Grid of the values of a model table (ModelView's grid).
public class TableGridPanel extends JPanel {

	protected Table model;

	protected JTable grid = new JTable();

	public TableGridPanel() {
		super(new BorderLayout());
		add(new JScrollPane(grid), BorderLayout.CENTER);
	}

	public void setModel(final Table model) {
		this.model = model;
		grid.setModel(new AbstractTableModel() {
			public int getRowCount() {
				return model.getRowCount();
			}

			public int getColumnCount() {
				return model.getSchema().getColumnCount();
			}

			public Object getValueAt(int row, int col) {
				return model.getRow(row).getValues().getString(col);
			}
		});
	}
}

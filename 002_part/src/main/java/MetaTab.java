/*
 * Lists the column names the data service reports for a layer, one per row of a one-column table.
 */
import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The columns of a layer's database table, one row each.
 */
@SuppressWarnings("serial")
public class MetaTab extends JPanel {
	protected JTable table = new JTable();

	public MetaTab(DataService service, String layer, Registry type) {
		super(new BorderLayout());
		// If getColumnNames fails, the error is logged and the scroll pane shows the table still
		// empty.
		try {
			add(new JScrollPane(table), BorderLayout.CENTER);
			DefaultTableModel model = new DefaultTableModel(0, 1);
			for (String name : service.getColumnNames(layer))
				model.addRow(new Object[] { name });
			table.setModel(model);
		} catch (Exception err) {
			ErrorLogger.log(err);
		}
	}
}

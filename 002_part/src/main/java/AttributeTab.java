/*
 * A panel that shows every row of one database layer in a scrolling table, queried once in the
 * constructor.
 */
import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The attributes of a layer: the rows of its database table.
 */
@SuppressWarnings("serial")
public class AttributeTab extends JPanel {
	protected JTable table = new JTable();

	public AttributeTab(DataService service, String layer, Registry type) {
		super(new BorderLayout());
		try {
			add(new JScrollPane(table), BorderLayout.CENTER);
			// The layer name is quoted before it goes into the SQL. If the query fails, the error
			// is logged and the table keeps its empty default model.
			table.setModel(new SurveyTableModel(service.query(layer, "SELECT * FROM " + DataService.quote(layer), 0)));
		} catch (Exception err) {
			ErrorLogger.log(err);
		}
	}
}

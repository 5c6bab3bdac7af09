/*
 * setProfile builds a new two-column model from the profile's layers on every call and replaces
 * the old one, so the rows follow the last profile given and row i is layer i. selectLayer relies
 * on that order to highlight a layer by its index.
 */
import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The layers of a profile, one row each: the trace it is picked on and its pick count.
 */
@SuppressWarnings("serial")
public class SummaryPanel extends JPanel {
	protected JTable table = new JTable();
	protected ModelContext context;

	public SummaryPanel(ModelContext context) {
		super(new BorderLayout());
		this.context = context;
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	public void setProfile(ProfileSet profile) throws Exception {
		DefaultTableModel model = new DefaultTableModel(0, 2);
		ProfileCurves layers = profile.getLayers();
		for (int i = 0; i < layers.size(); i++)
			model.addRow(new Object[] { layers.get(i).trace, layers.get(i).getPickCount() });
		table.setModel(model);
	}

	public void selectLayer(int index) {
		// An index at or past the row count is ignored: with 3 rows, 5 changes nothing.
		if (index < table.getRowCount())
			table.setRowSelectionInterval(index, index);
	}
}

/*
 * Each setProfile call wraps the profile's table in a new SurveyTableModel and replaces the old
 * one. The grid then shows the last profile given and reads its cells live from that table.
 */
import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The table of a profile: its rows, one column for each of its columns.
 */
@SuppressWarnings("serial")
public class TableView extends JPanel {
	protected JTable table = new JTable();
	protected ModelContext context;
	protected PluginSource source;

	public TableView(ModelContext context, String title, PluginSource source) {
		super(new BorderLayout());
		this.context = context;
		this.source = source;
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	public void setProfile(ProfileSet profile) {
		table.setModel(new SurveyTableModel(profile.table));
	}
}

import javax.swing.JPanel;

// Detail view of a data source, as seen through a view.
public class DetailPanel extends JPanel {

	protected DataSource source;

	protected DataSource2 view;

	public DetailPanel(DataSource source, DataSource2 view) {
		this.source = source;
		this.view = view;
	}
}

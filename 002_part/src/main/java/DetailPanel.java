/*
 * A panel that only stores the data source and PluginSource given to its constructor; it adds no
 * components.
 */
import javax.swing.JPanel;

// Detail view of a data source, as seen through a view.
public class DetailPanel extends JPanel {

	protected DataSource source;

	protected PluginSource view;

	public DetailPanel(DataSource source, PluginSource view) {
		this.source = source;
		this.view = view;
	}
}

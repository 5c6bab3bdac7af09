/*
 * Panel keeping a name, an edit mode and its own PluginSource, made fresh for each panel and
 * handed out by getDataSource.
 */
import javax.swing.JPanel;

// Navigator panel of a named configuration, edited in the given mode; its data source is the view it drives.
public class NavigatorPanel extends JPanel {

	public static int stateFlag;

	protected String name;

	protected EditMode mode;

	protected PluginSource dataSource = new PluginSource();

	public NavigatorPanel(String name, EditMode mode) {
		this.name = name;
		this.mode = mode;
	}

	public PluginSource getDataSource() {
		return dataSource;
	}
}

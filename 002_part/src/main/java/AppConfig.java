import javax.swing.JPanel;

// Navigator panel of a named configuration, edited in the given mode; its data source is the view it drives.
public class AppConfig extends JPanel {

	public static int stateFlag;

	protected String name;

	protected EditMode mode;

	protected DataSource2 dataSource = new DataSource2();

	public AppConfig(String name, EditMode mode) {
		this.name = name;
		this.mode = mode;
	}

	public DataSource2 getDataSource() {
		return dataSource;
	}
}

/*
 * Horizontal split view with a NavigationPanel on the left and a form holding a blue label and a
 * NavigatorPanel on the right. The left page's DetailPanel receives both the given data source and
 * the navigator's own source, linking the two sides. A resize weight of 1.0 gives all extra width
 * to the left side.
 */
import java.awt.Color;

import javax.swing.JSplitPane;

public class SplitViewPanel extends JSplitPane {

	protected NavigationPanel leftComponent = new NavigationPanel();

	protected NavigatorPanel navigator;
	protected DataSource dataSource;
	protected PluginSource view;

	public static boolean interactive;

	public SplitViewPanel(DataSource source) {
		super(JSplitPane.HORIZONTAL_SPLIT);

		try {
			dataSource = source;
			navigator = new NavigatorPanel(strings[1], EditMode.Interactive);

			view = navigator.getDataSource();
			leftComponent.addPage(strings[0], new DetailPanel(source, view));

			FormPanel fp = FormPanel.create(3, null);
			fp.addLabel(strings[2], 0, 0).setForeground(Color.blue);
			fp.addComponent(navigator, 10);

			setRightComponent(fp);
			setLeftComponent(leftComponent);
			setResizeWeight(1.0);
		} catch (Exception err) {
			ErrorLogger.log(err);
		}
	}

	/**
	 * Decoded in the static block by XORing each character with a five-entry key.
	 */
	private static final String[] strings;
	static {
		// literals are stored XOR-encoded and decoded once at class load
		String[] encoded = new String[] { "", "", "" };
		int[] key = { 101, 65, 127, 119, 109 };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ key[i % 5]);
			}
			strings[n] = new String(chars).intern();
		}
	}
}

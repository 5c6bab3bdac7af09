/*
 * Builds the tab set for one named layer: an attribute summary, a GeometryQueryPanel and a
 * metadata tab, plus a tree tab for the two layer names in entries 4 and 5 when the registry is
 * Registry.Geometry. The tree lists the groups of the primary or secondary LayerGrid held by
 * ProjectContext, and the static breakFlag is shared with GeometryQueryPanel's branch checks.
 */
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

@SuppressWarnings("serial")
public class LayerTabbedPane extends JTabbedPane {
	protected AttributeTab summaryTab;
	protected GeometryQueryPanel queryTab;
	protected MetaTab metaTab;
	protected Registry layerType;
	protected boolean geometry = false;
	protected DataService service;
	public String layerName;
	/** Flag consulted by branch checks in the layer panels. */
	public static int breakFlag;

	/**
	 * Constructor.
	 */
	public LayerTabbedPane(DataService svc, String layer, Registry lt) {
		try {
			service = svc;
			layerName = layer;
			// geometry is true when the layer name matches entry 4 or 5, ignoring case.
			geometry = (layerName.equalsIgnoreCase(strings[4]) || layerName.equalsIgnoreCase(strings[5]));
			//
			// create sub-panels
			//
			summaryTab = new AttributeTab(service, layerName, lt);
			// All three panels are built before any tab is added, each from the same service, name
			// and registry.
			queryTab = new GeometryQueryPanel(service, layerName, lt);
			metaTab = new MetaTab(service, layerName, lt);
			//
			// load sub-panels
			//
			addTab(strings[3], summaryTab);
			if (geometry) {
				// The tree tab needs both a matching name and the Geometry registry; when added it
				// sits between the summary and query tabs.
				if (Registry.Geometry == lt) {
					addTab(strings[2], buildTreePanel(layer));
				}
			}
			addTab(strings[0], queryTab);
			addTab(strings[1], metaTab);
		} catch (Exception err) {
			ErrorLogger.log(err);
		}
	}

	/**
	 * @return panel to summarize geometry data layer.
	 */
	protected JComponent buildTreePanel(String layer) {
		// breakFlag is read once so every check in this method sees the same value.
		int tmp = LayerTabbedPane.breakFlag;
		try {
			FormPanel panel = new FormPanel(Orientation.Vertical, 3, null);
			int cnt = 0;
			LayerGrid grid = null;
			// Entry 4 selects the primary grid; any other name selects the secondary one.
			if (layer.equalsIgnoreCase(strings[4])) {
				grid = ProjectContext.getInstance().getPrimaryGrid();
			} else {
				grid = ProjectContext.getInstance().getSecondaryGrid();
			}
			cnt = grid.getGroupCount();
			if (cnt < 1) {
				panel.addComponent(new JLabel(strings[7]), 0);
			}
			// The group count label shows when groups exist, and also beside the empty message
			// when breakFlag is nonzero.
			if (cnt >= 1 || tmp != 0) {
				panel.addComponent(new JLabel(String.format(strings[9], cnt)), 0);
			}
			//
			// load tree
			//
			JTree tree = new JTree();
			panel.addComponent(new JScrollPane(tree), 10);
			DefaultMutableTreeNode root = new DefaultMutableTreeNode("");
			DefaultTreeModel model = new DefaultTreeModel(root);
			//
			// if no data, display blank tree
			//
			if (cnt < 1) {
				tree.setModel(model);
				return panel;
			}
			//
			// load grid definition
			//
			ArrayList<LayerGroup> groups = grid.getGroups();
			// Hiding the blank root makes each group show as a top-level node.
			tree.setRootVisible(false);
			for (LayerGroup lg : groups) {
				// create branch node
				String tag = String.format(strings[8], lg.id, lg.first, lg.last, lg.count);
				DefaultMutableTreeNode lgNode = new DefaultMutableTreeNode(tag);
				root.add(lgNode);
				//
				// load items within branch node.
				//
				for (LayerField field : lg.fields) {
					// Field values are cast to float before they are formatted.
					tag = String.format(strings[6], field.name, (float) field.value);
					lgNode.add(new DefaultMutableTreeNode(tag));
					// With breakFlag nonzero only the first field of the first group is added.
					if (tmp != 0)
						break;
				}
				if (tmp != 0)
					break;
			}
			tree.setModel(model);
			return panel;
		} catch (Exception err) {
			ErrorLogger.log(err);
			// On failure an empty label is returned, so addTab still gets a component.
			return new JLabel();
		}
	}

	/**
	 * Indexed text table for tab titles, layer names and label format patterns; filled once by the
	 * static block below.
	 */
	private static final String[] strings;
	// decodes the string table
	static {
		// Each pass XORs the chars of key with a repeating five-value mask and stores the result
		// at index i; state 8 fills index 9 and ends the loop.
		String[] s = new String[10];
		int i = 0, state = -1;
		String key = "";
		decode: for (;;) {
			final char[] data = key.toCharArray();
			final int length = data.length;
			int j = 0;
			if (length > 0) do {
				switch (j % 5) {
				case 0:
					data[j] ^= 94;
					break;
				case 1:
					data[j] ^= 43;
					break;
				case 2:
					data[j] ^= 32;
					break;
				case 3:
					data[j] ^= 43;
					break;
				default:
					data[j] ^= 63;
					break;
				}
				j++;
			} while (j < length);
			final String value = new String(data).intern();
			switch (state) {
			case -1:
				key = "";
				s[i] = value;
				i = 1;
				state = 0;
				continue;
			case 0:
				key = "";
				s[i] = value;
				i = 2;
				state = 1;
				continue;
			case 1:
				key = "";
				s[i] = value;
				i = 3;
				state = 2;
				continue;
			case 2:
				key = "";
				s[i] = value;
				i = 4;
				state = 3;
				continue;
			case 3:
				key = "";
				s[i] = value;
				i = 5;
				state = 4;
				continue;
			case 4:
				key = "";
				s[i] = value;
				i = 6;
				state = 5;
				continue;
			case 5:
				key = "";
				s[i] = value;
				i = 7;
				state = 6;
				continue;
			case 6:
				key = "";
				s[i] = value;
				i = 8;
				state = 7;
				continue;
			case 7:
				key = "";
				s[i] = value;
				i = 9;
				state = 8;
				continue;
			case 8:
				s[i] = value;
				break decode;
			}
		}
		strings = s;
	}

}

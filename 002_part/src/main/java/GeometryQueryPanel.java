/*
 * Shows one named layer from a DataService as point markers: controls sit in a navigation panel on
 * the left and a MapView on the right. Column names are fetched into four combo boxes when the
 * panel is built and again on refresh. Apply reads the chosen x, y and value columns and an
 * optional numeric range on a label column, formats query text, runs it and wraps the result in a
 * selectable MapLayer. Once a query succeeds, clicks on the map's SelectionModel are resolved to a
 * record key and sent through EventBus. Most methods log exceptions through ErrorLogger instead of
 * throwing.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class GeometryQueryPanel extends JSplitPane implements ActionListener, ValueListener {
	/**
	 * Column names from the last successful load; the same list feeds all four combo boxes.
	 */
	protected ArrayList<String> itemNames = null;
	/**
	 * Table from the latest query; null before the first apply and after a failed one.
	 */
	protected DataTable query = null;
	protected MapView mapView = new MapView(false);
	/**
	 * Map tool installed only after a query succeeds; its change events are what onChanged acts
	 * on.
	 */
	protected SelectionModel selection = new SelectionModel(1);
	protected NavigationPanel panel = new NavigationPanel();
	protected SelectionComboBox xCombo = new SelectionComboBox();
	protected SelectionComboBox yCombo = new SelectionComboBox();
	protected SelectionComboBox valueCombo = new SelectionComboBox();
	protected JButton refreshButton = new JButton(strings[6]);
	protected JButton applyButton = new JButton(strings[8]);
	protected JCheckBox basemapCheck = new JCheckBox(strings[5]);
	protected JCheckBox limitCheck = new JCheckBox(strings[12]);
	protected SelectionComboBox labelCombo = new SelectionComboBox();
	protected JTextField minField = new JTextField(strings[10]);
	protected JTextField maxField = new JTextField(strings[7]);

	protected boolean geometryFlag = false;
	protected Registry layerType;
	protected DataService service;
	public String layerName;
	/**
	 * Layer built by the latest query, used by onChanged to turn a clicked point into a record
	 * key; null until a query gets that far.
	 */
	protected MapLayer shape;

	/**
	 * Constructor.
	 */
	public GeometryQueryPanel(DataService svc, String name, Registry lt) {
		super(JSplitPane.HORIZONTAL_SPLIT);
		try {
			service = svc;
			layerType = lt;
			layerName = name;
			// The name is matched case-insensitively against two entries of the string table.
			if (name.equalsIgnoreCase(strings[4]) || name.equalsIgnoreCase(strings[9]))
				geometryFlag = true;
			setRightComponent(mapView);
			setLeftComponent(panel);
			panel.addPage(strings[11], buildButtonPanel());
			// Combos are filled right away, so columns can be picked before refresh is ever
			// pressed.
			loadNames();
		} catch (Exception err) {
			ErrorLogger.log(err);
		}
	}

	/**
	 * Limit on attribute field
	 */
	protected JComponent buildFieldPanel() {
		try {
			FormPanel panel = new FormPanel(Orientation.Vertical, 0, strings[3]);
			panel.addComponent(limitCheck, 0);
			// The range filter starts off, so the first apply runs the unfiltered query.
			limitCheck.setSelected(false);
			FormPanel sub = panel.addPanel(Orientation.Horizontal, 0, null, 0);
			sub.addLabel(strings[1], 2, 0);
			sub.addComponent(labelCombo, 10);
			panel.addLabel(strings[2], 2, 0);
			sub = panel.addPanel(Orientation.Horizontal, 0, null, 0);
			sub.addComponent(minField, 10);
			sub.addLabel(strings[0], 2, 0);
			sub.addComponent(maxField, 10);
			LayoutUtil.configure(panel, -2, null, true);
			return panel;
		} catch (Exception err) {
			ErrorLogger.log(err);
			return null;
		}
	}

	/**
	 * Build form panel
	 */
	protected JComponent buildButtonPanel() {
		try {
			// onChanged returns at once for any sender but the selection model, so these combo
			// notifications change nothing there.
			xCombo.getNotifier().addListener(this);
			yCombo.getNotifier().addListener(this);
			valueCombo.getNotifier().addListener(this);
			FormPanel panel = new FormPanel(Orientation.Vertical, 3, null);
			panel.addComponent(refreshButton, 0);
			refreshButton.addActionListener(this);
			GridPanel row = panel.addGrid(0, strings[14], 0);
			row.addComponentWeighted(new JLabel(strings[15]), 0, 0, 1.0, 0.0);
			row.addComponentWeighted(xCombo, 0, 1, 1.0, 10.0);
			row.addComponentWeighted(new JLabel(strings[13]), 1, 0, 1.0, 0.0);
			row.addComponentWeighted(yCombo, 1, 1, 1.0, 10.0);
			row.addComponentWeighted(new JLabel(strings[16]), 2, 0, 1.0, 0.0);
			row.addComponentWeighted(valueCombo, 2, 1, 1.0, 10.0);
			LayoutUtil.configure(row, -2, null, true);
			panel.addComponent(buildFieldPanel(), 0);
			panel.addComponent(basemapCheck, 0);
			panel.addComponent(applyButton, 0);
			applyButton.addActionListener(this);
			panel.addGap(10);
			return panel;
		} catch (Exception err) {
			ErrorLogger.log(err);
			return null;
		}
	}

	/**
	 * GUI event handler.
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		try {
			if (evt.getSource() == refreshButton) {
				loadNames();
			}
			//
			// run query.
			//
			else if (evt.getSource() == applyButton) {
				runQuery();
			}
		} catch (Exception err) {
			ErrorLogger.log(err);
		}
	}

	/**
	 * Event handler.
	 */
	public void onChanged(Object sender, Object arg) {
		try {
			// Only map selection changes are handled; combo notifications stop here.
			if (sender != selection) return;
			if (shape != null) {
				// findRecord maps the clicked x/y to a record key in the current layer.
				int key = shape.findRecord(selection.selectedX, selection.selectedY);
				// For the layer named by entry 4, a primary notification is sent first, and the
				// secondary one follows only when breakFlag is nonzero.
				if (layerName.equalsIgnoreCase(strings[4])) {
					EventBus.notifyPrimary(this, key);
					if (LayerTabbedPane.breakFlag == 0)
						return;
				}
				EventBus.notifySecondary(this, key);
			}
		} catch (Exception err) {
			ErrorLogger.log(err);
		}
	}

	/**
	 * Perform query
	 */
	protected void runQuery() {
		// breakFlag is read once so both branch checks below see the same value.
		int tmp = LayerTabbedPane.breakFlag;
		try {
			// Old results are cleared first, so an early return or failure leaves no stale layer,
			// query or tool on the map.
			shape = null;
			query = null;
			// remove current query layers
			MapContext context = mapView.getContext();
			context.clearLayers();
			context.setTool(null);
			// With no column names loaded there is nothing to query, and the map stays empty.
			if (xCombo.getItemCount() < 1) {
				return;
			}
			String xColumn = xCombo.getSelectedValue();
			String yColumn = yCombo.getSelectedValue();
			String valueColumn = valueCombo.getSelectedValue();
			mapView.setXField(xColumn);
			mapView.setYField(yColumn);
			mapView.setValueField(valueColumn);
			String filter;
			boolean limited = limitCheck.isSelected();
			if (limited) {
				String label = labelCombo.getSelectedValue();
				// The upper bound's call gets the parsed lower value where the lower bound's call
				// gets -1E50, tying the second parse to the first.
				double lower = NumberParser.parse(minField, -9998, -1E50, 1E50);
				double upper = NumberParser.parse(maxField, 100000, lower, 1E50);
				// The label column is passed twice, once beside each bound.
				filter = String.format(strings[17], xColumn, yColumn, valueColumn, layerName+strings[19], layerName, label, lower, label, upper);
				query = getService().query(layerName, filter, Labels.DEFAULT);
			}
			// Runs when the range filter is off, and also whenever breakFlag was nonzero at entry,
			// in which case its result replaces the filtered one.
			if (!limited || tmp != 0) {
				filter = String.format(strings[18], xColumn, yColumn, valueColumn, layerName+strings[19], layerName);
				query = getService().query(layerName, filter, Labels.DEFAULT);
			}
			boolean basemap = basemapCheck.isSelected();
			if (basemap)
				context.getOptions().setLayerKind(LayerKind.Basemap);
			// Same pattern as the query: with breakFlag nonzero, a basemap setting is overwritten
			// by Normal.
			if (!basemap || tmp != 0)
				context.getOptions().setLayerKind(LayerKind.Normal);
			// The layer reads the query table through the chosen x, y and value columns and draws
			// each record as a size-5 filled oval.
			shape = new MapLayer();
			shape.selectable = true;
			shape.setData(query);
			shape.setXColumn(xColumn);
			shape.setYColumn(yColumn);
			shape.setValueColumn(valueColumn);
			shape.markerSize = 5;
			shape.markerStyle = MarkerStyle.FilledOval;
			context.addLayer(shape, -9999);
			// Bounds are recomputed after the layer is added so the view fits the new points
			// before the repaint.
			context.updateBounds();
			context.refresh();
			// The tool is installed last, so selection events only arrive once shape is set.
			context.setTool(selection);
			selection.addListener(this);
		} catch (Exception err) {
			ErrorLogger.log(err);
			// A failed query leaves query null; shape keeps whatever value it had reached.
			query = null;
		}
	}

	/**
	 * Load column names from the data service.
	 */
	protected void loadNames() {
		try {
			// Each call replaces the items in all four combos; if the service throws, the old
			// lists stay.
			itemNames = getService().getColumnNames(layerName);
			xCombo.setItems(itemNames);
			yCombo.setItems(itemNames);
			valueCombo.setItems(itemNames);
			labelCombo.setItems(itemNames);
		} catch (Exception err) {
			ErrorLogger.log(err);
		}
	}

	/**
	 * @return data service.
	 */
	protected DataService getService() {
		try {
			return service;
		} catch (Exception err) {
			ErrorLogger.log(err);
			return null;
		}
	}

	/**
	 * Indexed text table used for button and label captions, layer names and query format
	 * patterns; filled once by the static block below.
	 */
	private static final String[] strings;
	// decodes the string table
	static {
		// Each pass XORs the chars of key with a repeating five-value mask, stores the result at
		// index i and steps state forward; state 18 fills the last slot, index 19, and ends the
		// loop.
		String[] s = new String[20];
		int i = 0, state = -1;
		String key = "";
		decode: for (;;) {
			final char[] data = key.toCharArray();
			final int length = data.length;
			int j = 0;
			if (length > 0) do {
				switch (j % 5) {
				case 0:
					data[j] ^= 8;
					break;
				case 1:
					data[j] ^= 40;
					break;
				case 2:
					data[j] ^= 10;
					break;
				case 3:
					data[j] ^= 80;
					break;
				default:
					data[j] ^= 30;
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
				key = "";
				s[i] = value;
				i = 10;
				state = 9;
				continue;
			case 9:
				key = "";
				s[i] = value;
				i = 11;
				state = 10;
				continue;
			case 10:
				key = "";
				s[i] = value;
				i = 12;
				state = 11;
				continue;
			case 11:
				key = "";
				s[i] = value;
				i = 13;
				state = 12;
				continue;
			case 12:
				key = "";
				s[i] = value;
				i = 14;
				state = 13;
				continue;
			case 13:
				key = "";
				s[i] = value;
				i = 15;
				state = 14;
				continue;
			case 14:
				key = "";
				s[i] = value;
				i = 16;
				state = 15;
				continue;
			case 15:
				key = "";
				s[i] = value;
				i = 17;
				state = 16;
				continue;
			case 16:
				key = "";
				s[i] = value;
				i = 18;
				state = 17;
				continue;
			case 17:
				key = "";
				s[i] = value;
				i = 19;
				state = 18;
				continue;
			case 18:
				s[i] = value;
				break decode;
			}
		}
		strings = s;
	}

}

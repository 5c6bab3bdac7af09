/*
 * A Swing panel that picks how a chart layer is built from the project's value range and shows the
 * result in an embedded map view. The mode combo chooses one of four chart builders. The value
 * combo and value field supply the level index or the number those builders need, and each is
 * enabled only for the modes that use it. Every control leads back to applySelection, which
 * rebuilds the map's layers inside one begin/end update of the map context. refreshValues refills
 * the level list from the current value range.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class BasemapOptionsPanel extends FormPanel implements ActionListener,
		ItemListener {

	/**
	 * Added last to the panel with pan and zoom turned on; its context receives the layers that
	 * applySelection builds.
	 */
	public MapView controlBar;
	public JComboBox<String> modeCombo = new JComboBox<String>();
	public JComboBox<String> valueCombo = new JComboBox<String>();
	public JTextField valueField = new JTextField("");
	public JCheckBox overlayCheck = new JCheckBox(strings[9]);
	public JCheckBox legendCheck = new JCheckBox(strings[5]);
	public JButton applyButton;
	/**
	 * While true, itemStateChanged ignores combo events entirely, so control enable states and map
	 * layers stay as they are.
	 */
	public boolean updating = false;
	final HelpWindow window;
	/**
	 * Labels, combo items and the two layer names loaded in applySelection (entries 0 and 1) all
	 * index into this table.
	 */
	private static final String[] strings;
	// Decodes the class's string table.
	static {
		String work[] = new String[11];
		String parts[] = work;
		int k = 0;
		int initial = -1;
		String tmp = "";
		outer: do {
			int index = initial;
			char chars[] = tmp.toCharArray();
			int i = chars.length;
			int j = 0;
			int length = i;
			char parts2[] = chars;
			boolean flag = i != 1;
			while (true) {
				if (!flag) {
					char myChars[] = parts2;
					int i1 = j;
					do {
						char charOfString = myChars[i1];
						int k1;
						switch (j % 5) {
						case 0:
							k1 = 115;
							break;

						case 1:
							k1 = 119;
							break;

						case 2:
							k1 = 90;
							break;

						case 3:
							k1 = 5;
							break;

						default:
							k1 = 10;
							break;
						}
						myChars[i1] = (char) (charOfString ^ k1);
						j++;
						if (length != 0) {
							break;
						}
						myChars = parts2;
						i1 = i;
					} while (true);
					flag = true;
					continue;
				}
				if (length <= j)
					break;
				flag = false;
			}
			String s = (new String(parts2)).intern();

			switch (index) {
			case 0:
				parts[k] = s;
				tmp = "";
				parts = work;
				k = 2;
				initial = 1;
				break;

			case 1:
				parts[k] = s;
				tmp = "";
				parts = work;
				k = 3;
				initial = 2;
				break;

			case 2:
				parts[k] = s;
				tmp = "";
				parts = work;
				k = 4;
				initial = 3;
				break;

			case 3:
				parts[k] = s;
				tmp = "";
				parts = work;
				k = 5;
				initial = 4;
				break;

			case 4:
				parts[k] = s;
				tmp = "";
				parts = work;
				k = 6;
				initial = 5;
				break;

			case 5:
				parts[k] = s;
				tmp = "";
				parts = work;
				k = 7;
				initial = 6;
				break;

			case 6:
				parts[k] = s;
				tmp = "";
				parts = work;
				k = 8;
				initial = 7;
				break;

			case 7:
				parts[k] = s;
				tmp = "";
				parts = work;
				k = 9;
				initial = 8;
				break;

			case 8:
				parts[k] = s;
				tmp = "";
				parts = work;
				k = 10;
				initial = 9;
				break;

			case 9:
				parts[k] = s;
				strings = work;
				break outer;

			default:
				parts[k] = s;
				tmp = "";
				parts = work;
				k = 1;
				initial = 0;
				break;
			}
		} while (true);
	}

	public BasemapOptionsPanel(HelpWindow window,  boolean modal) {
		super(Orientation.Vertical, 0, null);
		this.window = window;
		try {
			FormPanel formpanel = addPanel(0,
					null, 0);
			formpanel.addComponent(modeCombo, 0);
			formpanel.addComponent(new JLabel(strings[2]), 0);
			formpanel.addComponent(valueCombo, 2);
			formpanel.addComponent(new JLabel(strings[8]), 0);
			formpanel.addComponent(valueField, 2);
			// The four items map by position to the builders in applySelection: 0 default, 1
			// primary level, 2 secondary level, 3 typed value.
			modeCombo.addItem(strings[3]);
			modeCombo.addItem(strings[7]);
			modeCombo.addItem(strings[10]);
			modeCombo.addItem(strings[4]);
			// The index is selected before the listeners are attached, so building the panel never
			// triggers applySelection.
			modeCombo.setSelectedIndex(0);
			modeCombo.addItemListener(this);
			valueCombo.addItemListener(this);
			valueField.addActionListener(this);
			// Initial enable states mirror itemStateChanged, so with mode 0 both inputs start
			// disabled.
			valueField.setEnabled(modeCombo.getSelectedIndex() == 3);
			valueCombo.setEnabled(modeCombo.getSelectedIndex() == 1
					|| modeCombo.getSelectedIndex() == 2);
			FormPanel formpanel1 = addPanel(0, null, 0);
			formpanel1.addComponent(legendCheck, 0);
			legendCheck.addActionListener(this);
			formpanel1.addComponent(overlayCheck, 0);
			overlayCheck.addActionListener(this);
			applyButton = formpanel1.addButton(strings[6],
					this, 0);
			formpanel1.addGap(10);
			LayoutUtil.configure(formpanel, -2, null, true);
			LayoutUtil.configure(formpanel1, -2, null, true);
			controlBar = new MapView(true);
			controlBar.setPanEnabled(true, true);
			controlBar.setZoomEnabled(true, true);
			addComponent(controlBar, 10);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	public void refreshValues() {
		// The mode is read once, up front. Any nonzero mode keeps only the first level in the
		// list.
		int mode = HelpWindow.mode;
		try {
			ValueRange r = ProjectContext.getInstance().getValueRange();
			// Clearing first means a null range leaves the combo empty rather than showing an
			// earlier range's levels. Clearing and refilling can fire item events on valueCombo,
			// and these reach itemStateChanged unless updating is true.
			valueCombo.removeAllItems();
			if (r == null) {
				return;
			}
			int i = 0;
			while (i < r.getLevelCount()) {
				// Levels are evenly spaced: a start of 10, a step of 2.5 and a count of 3 give
				// 10.0, 12.5 and 15.0, each stored as its Double.toString text.
				double d = r.getLevelStart() + i * r.getLevelStep();
				valueCombo.addItem(Double.toString(d));
				i++;
				if (mode != 0) {
					break;
				}
			}
			// With a level count of zero the combo stays empty, so this call throws
			// IllegalArgumentException, which the catch logs.
			valueCombo.setSelectedIndex(0);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	public void applySelection() {
		MapContext cx = null;
		try {

			Chart h = null;
			ValueRange r = ProjectContext.getInstance().getValueRange();
			cx = controlBar.getContext();
			// Once beginUpdate has run, every exit calls endUpdate, including the null-range
			// return and the catch.
			cx.beginUpdate();
			if (r == null) {
				cx.endUpdate();
				return;
			}
			if (modeCombo.getSelectedIndex() == 0)
				h = r.createDefaultChart();
			// Modes 1 and 2 pass the value combo's position, not its text, so its entries must
			// stay in level order. An empty combo passes -1.
			if (modeCombo.getSelectedIndex() == 1)
				h = r.createPrimaryLevelChart(valueCombo.getSelectedIndex());
			if (modeCombo.getSelectedIndex() == 2)
				h = r.createSecondaryLevelChart(valueCombo.getSelectedIndex());
			// The typed number is parsed from valueField by NumberParser and narrowed to float.
			if (modeCombo.getSelectedIndex() == 3)
				h = r.createValueChart((float) NumberParser.parse(valueField, 0.0D,
						0.0D, 100000D));
			if (h != null) {
				h.active = true;
				cx.addLayer(h, 0);
			}
			// Overlay and legend layers load by fixed names. A failed load is printed and skipped,
			// so the chart and the other layer still appear.
			if (overlayCheck.isSelected())
				try {
					cx.addLayer(LayerLoader.loadLayer(strings[0]), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			if (legendCheck.isSelected())
				try {
					cx.addLayer(LayerLoader.loadLayer(strings[1]), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			cx.getOptions().setLayerKind(LayerKind.Basemap);
			cx.endUpdate();
		} catch (Exception e) {
			ErrorLogger.log(e);
			// cx is still null if the failure came before the context was fetched, and in that
			// case no update was begun.
			if (cx != null) cx.endUpdate();
		}
	}

	@Override
	public void itemStateChanged(ItemEvent arg0) {
		try {
			if (!updating) {
				valueField.setEnabled(modeCombo.getSelectedIndex() == 3);
				valueCombo.setEnabled(modeCombo.getSelectedIndex() == 1
						|| modeCombo.getSelectedIndex() == 2);
				// A selection change fires DESELECTED and then SELECTED. Enable states refresh on
				// both, but returning here on the first keeps the map from being rebuilt twice.
				if (arg0.getStateChange() != ItemEvent.SELECTED)
					return;
				if (arg0.getSource() == modeCombo)
					applySelection();
				if (arg0.getSource() == valueCombo)
					applySelection();
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		try {
			// Enter in the value field, either checkbox and the apply button all arrive here and
			// rebuild from the current settings.
			applySelection();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
}

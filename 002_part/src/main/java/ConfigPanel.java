/*
 * Swing panel that lets the user pick a table and three of its columns, then computes one
 * channel's primary and secondary value arrays from them. The channel is found each time through
 * provider.getChannel(target), and its stored PanelState is restored on construction and saved
 * again after every run. Choosing a table refills the three column combos. The run button fits a
 * chart model to the chosen rows, interpolates it over two destination tables, marks the channel
 * valid or invalid, and mirrors that state in the check box. Every method logs exceptions instead
 * of throwing them.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class ConfigPanel extends JPanel implements ItemListener, ActionListener {

	/**
	 * Table names read once at construction; tables added later are not offered until a new panel
	 * is built.
	 */
	ArrayList<String> names;

	FormPanel layout;

	JComboBox firstCombo;
	JComboBox secondCombo;
	JComboBox thirdCombo;
	JComboBox fourthCombo;
	JCheckBox enabledBox;
	JButton runButton;

	DataRecord provider;
	DataField target;

	public ConfigPanel(DataRecord itemRef, DataField data) {
		try {
			this.setLayout(new BorderLayout());

			provider = itemRef;
			target = data;
			names = ProjectContext.getInstance().getDataService().getTableNames();

			layout = new FormPanel(Orientation.Horizontal, 3, null);
			firstCombo = layout.addComboBox(strings[0], this);
			secondCombo = layout.addComboBox("", this);
			thirdCombo = layout.addComboBox("", this);
			fourthCombo = layout.addComboBox(target.toString(), this);
			enabledBox = layout.addCheckBox(strings[2], 5, this);
			// The check box only displays the channel's validity, so the user cannot toggle it;
			// applySettings and actionPerformed set it.
			enabledBox.setEnabled(false);
			runButton = layout.addButton(strings[3], this, 5);

			for (String s : names)
				firstCombo.addItem(s);

			if (firstCombo.getItemCount() > 0)
				firstCombo.setSelectedIndex(0);

			add(layout, strings[1]);
			// Runs after the combos are filled, so saved column choices can be matched against
			// real items.
			applySettings(provider.getChannel(target).getSettings());
		} catch (Exception err) {
			ErrorLogger.log(err);
		}
	}

	/**
	 * Scans every item and keeps the last match, so with duplicates the later one is selected;
	 * with no match the current selection is left as it is.
	 */
	void selectItem(JComboBox cmb, String target) {
		try {
			int idx = -1;
			for (int i = 0; i < cmb.getItemCount(); ++i) {
				if (cmb.getItemAt(i).toString().equals(target)) {
					idx = i;
				}
			}

			if (idx >= 0)
				cmb.setSelectedIndex(idx);
		} catch (Exception err) {
			ErrorLogger.log(err);
		}
	}

	/**
	 * Null selections leave the matching PanelState fields at their defaults; returns null only if
	 * creating the PanelState itself throws.
	 */
	public PanelState buildSettings() {
		PanelState out = null;
		try {
			out = new PanelState();

			out.enabled = enabledBox.isSelected();
			out.characterSet = CharacterSet.AsciiTable;

			if (firstCombo.getSelectedItem() != null)
				out.tableName = firstCombo.getSelectedItem().toString();

			if (secondCombo.getSelectedItem() != null)
				out.groupColumn = secondCombo.getSelectedItem().toString();

			if (thirdCombo.getSelectedItem() != null)
				out.propertyColumn = thirdCombo.getSelectedItem().toString();

			if (fourthCombo.getSelectedItem() != null)
				out.valueColumn = fourthCombo.getSelectedItem().toString();

		} catch (Exception err) {
			ErrorLogger.log(err);
		}

		return out;
	}

	public void applySettings(PanelState data) {
		try {
			DataService svc = ProjectContext.getInstance().getDataService();
			// Column choices are restored only when the saved table name is non-empty and the
			// table still exists; a null name throws, is logged, and also skips the check box
			// update below.
			if (data.tableName.length() > 0 && svc.hasTable(data.tableName)) {
				// Must precede the selectItem calls because populateCombos clears all three
				// combos.
				populateCombos(data.tableName);
				selectItem(secondCombo, data.groupColumn);
				selectItem(thirdCombo, data.propertyColumn);
				selectItem(fourthCombo, data.valueColumn);
			}
			ChannelState flag = provider.getChannel(target);
			enabledBox.setSelected(flag.isValid());
		} catch (Exception err) {
			ErrorLogger.log(err);
		}
	}

	/**
	 * Each of the three combos receives the same column list, so any column can serve as group,
	 * property or value; an unknown table leaves all three empty.
	 */
	void populateCombos(String name) {
		try {
			secondCombo.removeAllItems();
			thirdCombo.removeAllItems();
			fourthCombo.removeAllItems();

			DataService ds = ProjectContext.getInstance().getDataService();
			if (ds.hasTable(name)) {
				ArrayList<String> cols = ds.getColumnNames(name);
				for (int i = 0; i < cols.size(); ++i) {
					String col = cols.get(i);
					secondCombo.addItem(col);
					thirdCombo.addItem(col);
					fourthCombo.addItem(col);
				}
			}
		} catch (Exception err) {
			ErrorLogger.log(err);
		}
	}

	@Override
	public void itemStateChanged(ItemEvent ev) {
		try {
			// Swing sends an event for both the deselected and the selected item, so the combos
			// may be rebuilt twice; clearing first keeps the result the same.
			if (ev.getSource() == firstCombo) {
				populateCombos(firstCombo.getSelectedItem().toString());
			}
		} catch (Exception err) {
			ErrorLogger.log(err);
		}
	}

	/**
	 * phase true fills the channel's primary values from the primary table, false the secondary
	 * ones. Returns true only when every step completes; any exception, such as a missing
	 * selection or a value array shorter than the destination table, is logged and gives false.
	 */
	Boolean fillSeries(Boolean phase, ChannelState flag) {
		try {
			// 5000 * 10000 = 50,000,000 rows, which still fits in an int.
			int MAX_ROWS = 5000 * 10000;
			/********** Create source chart */
			String cmbGroup = this.secondCombo.getSelectedItem().toString();
			String cmbProp = this.thirdCombo.getSelectedItem().toString();
			String cmbVal = this.fourthCombo.getSelectedItem().toString();
			String cmbTable = this.firstCombo.getSelectedItem().toString();

			DataService ds = ProjectContext.getInstance().getDataService();
			DataTable tbl = ds.query(cmbTable, strings[5] + cmbTable, MAX_ROWS);

			int rowCount = tbl.getRowCount();
			int idxGroup = tbl.indexOfColumn(cmbGroup);
			int idxProp = tbl.indexOfColumn(cmbProp);
			int valIdx = tbl.indexOfColumn(cmbVal);
			Chart src = null;
			// Chart dimensions depend on the project mode: 300 by 600 in extended mode, 100 by 200
			// otherwise.
			if (ProjectContext.getInstance().isExtendedMode()) {
				src = ProjectContext.getInstance().createChart(300.0, 600.0);
			} else {
				src = ProjectContext.getInstance().createChart(100.0, 200.0);
			}

			src.clearPoints();
			src.initialize();

			// Each source row becomes a point at (group, property) carrying the value column
			// narrowed to float.
			for (int i = 0; i < rowCount; ++i) {
				src.addPoint(tbl.getDouble(i, idxGroup), tbl.getDouble(i, idxProp),
						(float) tbl.getDouble(i, valIdx), 1f);
			}
			src.buildModel(3);

			DataTable destTbl = null;
			double[] data = null;
			int rowCount2 = 0;
			/********** Create destination series */
			if (phase) {
				destTbl = ProjectContext.getInstance().getPrimaryTable();
				data = flag.getPrimaryValues();
				rowCount2 = destTbl.getRowCount();

			} else {
				destTbl = ProjectContext.getInstance().getSecondaryTable();
				data = flag.getSecondaryValues();
				rowCount2 = destTbl.getRowCount();
			}

			int destTarget = destTbl.indexOfColumn(strings[6]);
			int destIdx = destTbl.indexOfColumn(strings[4]);

			// For each destination row i the model is evaluated at that row's two named columns
			// and stored in data[i], overwriting earlier results in place.
			for (int i = 0; i < rowCount2; ++i) {
				double val = destTbl.getDouble(i, destTarget);
				double ret = src.interpolate(val, destTbl.getDouble(i, destIdx));
				data[i] = ret;
			}

			return true;
		} catch (Exception err) {
			ErrorLogger.log(err);
		}
		return false;
	}

	/**
	 * prepare runs before either series is filled.
	 */
	void runCalculation() {
		try {
			ProjectContext.getInstance().prepare();
			ChannelState flags = provider.getChannel(target);

			// Both phases are computed even if the first fails, because each result is stored
			// before the test.
			Boolean primaryFilled = fillSeries(true, flags);
			Boolean secondaryFilled = fillSeries(false, flags);

			// The channel is valid only when both series filled; for example, primary true and
			// secondary false gives setValid(false).
			if (primaryFilled && secondaryFilled) {
				flags.setValid(true);
			} else {
				flags.setValid(false);
			}
		} catch (Exception err) {
			ErrorLogger.log(err);
		}
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		try {
			if (ev.getSource() == runButton) {
				runCalculation();

				// Read back from the channel so the check box shows what runCalculation recorded.
				Boolean valid = provider.getChannel(target).isValid();
				enabledBox.setSelected(valid);

				// And update configuration in record

				PanelState config = buildSettings();
				// Saved after the run so the stored settings match the columns just used.
				provider.getChannel(target).setSettings(config);
			}
		} catch (Exception err) {
			ErrorLogger.log(err);
		}
	}

	/**
	 * Filled once in the static block; each character is XORed with the key entry at its position
	 * modulo 5 and the result is interned.
	 */
	private static final String[] strings;
	static {
		// literals are stored XOR-encoded and decoded once at class load
		String[] encoded = new String[] { "", "", "", "", "", "", "" };
		int[] key = { 127, 10, 96, 102, 34 };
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

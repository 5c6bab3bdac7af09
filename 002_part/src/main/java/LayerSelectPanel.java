/*
 * Lets the user pick one field of one record in a DataSet and previews layers for it in an
 * embedded MapView. setDataset fills the combo box and selectableItems together, so a combo index
 * is also an index into selectableItems. Every control ends in updateMap, which clears the map
 * context, looks up a style name for the chosen channel and adds up to two layers loaded through
 * that name, as the two check boxes allow.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

public class LayerSelectPanel extends FormPanel implements ActionListener, ItemListener {
	public MapView mapView;
	/**
	 * Kept parallel to itemSelector's entries; both are cleared and filled together in setDataset.
	 */
	ArrayList<ChannelState> selectableItems = new ArrayList<>();
	public JComboBox<String> itemSelector = new JComboBox<>();
	public JCheckBox legendCheck = new JCheckBox(TEXT[2]);
	public JCheckBox labelCheck = new JCheckBox(TEXT[0]);
	public JButton okButton;
	/**
	 * True while setDataset rebuilds the combo box, so its item events do not rebuild the map from
	 * half-filled lists.
	 */
	public boolean updatingItems = false;
	DataSet dataset;
	private static final String[] TEXT;

	static {
		String[] encoded = { "", "", "", "", "", "" };
		TEXT = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			TEXT[i] = decode(encoded[i]);
		}
	}

	// Undoes the XOR masking of the string table, cycling over a five-value key.
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 34;
					break;
				case 1:
					mask = 10;
					break;
				case 2:
					mask = 77;
					break;
				case 3:
					mask = 93;
					break;
				default:
					mask = 109;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public LayerSelectPanel(boolean includeLabels) {
		super(Orientation.Vertical, 0, null);
		try {
			FormPanel selectPanel = addPanel(0, null, 0);

			selectPanel.addComponent(itemSelector, 0);
			itemSelector.addItemListener(this);

			FormPanel buttonRow = addPanel(0, null, 0);
			buttonRow.addComponent(labelCheck, 0);
			labelCheck.setSelected(true);
			labelCheck.addActionListener(this);
			buttonRow.addComponent(legendCheck, 0);
			legendCheck.setSelected(true);
			legendCheck.addActionListener(this);
			okButton = buttonRow.addButton(TEXT[1], this, 0);
			buttonRow.addGap(10);

			LayoutUtil.configure(selectPanel, -2, null, true);
			LayoutUtil.configure(buttonRow, -2, null, true);

			mapView = new MapView(true);
			mapView.setPanEnabled(true, true);
			mapView.setZoomEnabled(true, true);

			addComponent(mapView, 10);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	public void setDataset(DataSet dataset_) {
		// Read once; a nonzero value stops after the first field of the first record, leaving a
		// single entry.
		int stop = DataRecord.stopFlag;
		try {
			updatingItems = true;
			dataset = dataset_;
			selectableItems.clear();
			itemSelector.removeAllItems();
			int count = dataset.getRecordCount();
			for (int i = 0; i < count; i++) {
				DataRecord dataRecord = dataset.getRecord(i);
				DataField[] fields = dataRecord.getFields();
				for (DataField field : fields) {
					ChannelState fieldChannel = dataRecord.getChannel(field);
					// Each entry joins the record name, a separator from the string table and the
					// field text; its channel goes into selectableItems at the same index.
					String itemName = dataRecord.getName() + TEXT[3] + field.toString();
					itemSelector.addItem(itemName);
					selectableItems.add(fieldChannel);
					if (stop != 0) break;
				}
				if (stop != 0) break;
			}
			// Events are turned back on before index 0 is selected, and updateMap is then called
			// directly, so the map is rebuilt whether or not that selection raises an item event.
			updatingItems = false;
			if (itemSelector.getItemCount() > 0) itemSelector.setSelectedIndex(0);
			updateMap();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	public void updateMap() {
		try {
			MapContext map = mapView.getContext();
			// Clearing comes first, so every path, early returns included, drops the old layers.
			map.clear();

			if (dataset == null) {
				map.refresh();
				return;
			}

			int layerIndex = itemSelector.getSelectedIndex();
			try {
				// An empty or out-of-range selection returns here without refreshing the cleared
				// map.
				if (layerIndex < 0 || layerIndex >= selectableItems.size()) return;
			} catch (Exception e) {
				throw e;
			}
			ChannelState channel = selectableItems.get(layerIndex);
			DataRecord record = channel.getRecord();
			// The style name comes from a lookup keyed by record id and channel label, and it is
			// the second key for both layer lookups.
			String styleName = dataset.lookup(record.getId(), channel.getLabel());
			if (legendCheck.isSelected()) {
				try {
					// Each layer loads inside its own try block, so one failure is printed and the
					// other layer is still tried.
					map.addLayer(LayerLoader.loadLayer(dataset.lookup(TEXT[5], styleName)), 0);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			if (labelCheck.isSelected()) {
				try {
					map.addLayer(LayerLoader.loadLayer(dataset.lookup(TEXT[4], styleName)), 0);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			map.getOptions().setLayerKind(LayerKind.Basemap);
			map.refresh();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		try {
			if (updatingItems) return;
			// JComboBox reports both the deselected and the selected item, so one user change can
			// rebuild the map twice.
			if (e.getSource() == itemSelector) updateMap();
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			// Both check boxes and the OK button arrive here, and updateMap reads the check box
			// states afresh each time.
			updateMap();
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}
}

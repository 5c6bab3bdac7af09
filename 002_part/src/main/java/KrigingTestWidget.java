/*
 * Builds a split-pane panel that fits a variogram model to point samples read from a project table
 * and draws the result. The left side holds the table, column and parameter controls and the right
 * side holds the map view. Each fit button goes through actionPerformed to a fit method, which
 * clears earlier models, calls collectSamples to fill the shared coordinate and value arrays,
 * builds and fits one variogram, then calls redrawChart. Picking a table or pressing refresh
 * reloads the column lists through refreshSelectors. All captions come from labelTable, which the
 * static initializer fills before any instance exists.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class KrigingTestWidget extends JSplitPane implements ActionListener, ValueListener, ProjectListener, ItemListener, ModelObserver {

	/**
	 * Change notifications from this selector reach onChanged, which reloads the three column
	 * selectors for the newly chosen table.
	 */
	protected SelectionComboBox tableSelector = new SelectionComboBox();
	protected JButton refreshButton;
	protected SelectionComboBox xColumnSelector = new SelectionComboBox();
	protected SelectionComboBox yColumnSelector = new SelectionComboBox();
	protected SelectionComboBox valueColumnSelector = new SelectionComboBox();
	/**
	 * These fields are read only when a fit runs. Nugget, shape and sill feed the spherical fit
	 * alone, while rangeField is read by all three fits.
	 */
	protected JTextField nuggetField = new JTextField("");
	protected JTextField shapeField = new JTextField(labelTable[6]);
	protected JTextField sillField = new JTextField(labelTable[7]);
	protected JTextField rangeField = new JTextField(labelTable[8]);
	protected MapView chartPanel = new MapView(true);
	protected JButton fitSphericalButton;
	protected JButton fitExponentialButton;
	protected JButton fitGaussianButton;

	/**
	 * Hold the extent of the accepted sample coordinates; collectSamples resets them on every run
	 * before including any point.
	 */
	protected Bounds xBuffer = new Bounds();
	protected Bounds yBuffer = new Bounds();
	/**
	 * Parallel arrays of equal length, where index v holds one accepted row's x, y and value; null
	 * means the last collection found no usable row or failed.
	 */
	protected double[] xCoords = null;
	protected double[] yCoords = null;
	protected double[] zValues = null;
	/**
	 * After any fit at most one of these is non-null, because each fit method calls clearModels
	 * first.
	 */
	protected SphericalVariogram sphericalVariogram = null;
	protected ExponentialVariogram exponentialVariogram = null;
	protected GaussianVariogram gaussianVariogram = null;

	@Override
	public String getTitle() {
		return labelTable[1];
	}

	@Override
	public String getSubtitle() {
		return labelTable[5];
	}

	@Override
	public String getIconName() {
		return labelTable[5];
	}

	@Override
	public boolean isResizable() {
		return true;
	}

	/**
	 * The chart goes in first, then the control panel, which registers the selector and button
	 * listeners; the event bus registration follows, and loadVariables runs last because it needs
	 * the selectors to exist. Any exception is logged and leaves the widget partly built.
	 */
	public KrigingTestWidget() {
		super(JSplitPane.HORIZONTAL_SPLIT);
		try {
			this.setRightComponent(this.chartPanel);
			this.setLeftComponent(this.createControlPanel());
			EventBus.getInstance().addListener(this);
			this.loadVariables();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	/**
	 * Returns null if building fails, so the constructor would then set a null left component.
	 */
	public JComponent createControlPanel() {
		try {
			FormPanel fp = new FormPanel(Orientation.Vertical, 0, null);
			FormPanel vfp = fp.addPanel(0, labelTable[14], 0);
			vfp.addComponent(this.tableSelector, 0);
			this.tableSelector.getNotifier().addListener(this);
			this.refreshButton = vfp.addButton(labelTable[13], this, 0);
			GridPanel fr = fp.addGrid(0, labelTable[21], 0);
			int row = 0;
			fr.addRow2(row++, new JLabel(labelTable[15]), this.xColumnSelector);
			fr.addRow2(row++, new JLabel(labelTable[10]), this.yColumnSelector);
			fr.addRow2(row++, new JLabel(labelTable[9]), this.valueColumnSelector);
			fr.addRow2(row++, new JLabel(labelTable[23]), this.rangeField);
			this.xColumnSelector.getNotifier().addListener(this);
			this.yColumnSelector.getNotifier().addListener(this);
			this.valueColumnSelector.getNotifier().addListener(this);
			// These default selections are set before loadVariables supplies any items.
			this.xColumnSelector.setSelectedValue("");
			this.yColumnSelector.setSelectedValue("");
			this.valueColumnSelector.setSelectedValue(labelTable[16]);
			// The spherical tab carries its own parameter fields, while the exponential and
			// Gaussian tabs hold only their fit buttons.
			JTabbedPane tp = new JTabbedPane();
			this.fitSphericalButton = new JButton(labelTable[20]);
			this.fitSphericalButton.addActionListener(this);
			GridPanel row1 = new GridPanel(0, null);
			int cx = 0;
			row1.addRow2(cx++, new JLabel(labelTable[18]), this.nuggetField);
			row1.addRow2(cx++, new JLabel(labelTable[17]), this.shapeField);
			row1.addRow2(cx++, new JLabel(labelTable[22]), this.sillField);
			row1.addRow2(cx++, new JLabel(" "), this.fitSphericalButton);
			tp.addTab(labelTable[4], row1);
			FormPanel row2 = fp.addPanel(0, null, 0);
			this.fitExponentialButton = row2.addButton(labelTable[12], this, 0);
			row2.addGap(10);
			tp.addTab(labelTable[19], row2);
			FormPanel row3 = fp.addPanel(0, null, 0);
			this.fitGaussianButton = row3.addButton(labelTable[11], this, 0);
			row3.addGap(10);
			tp.addTab(labelTable[3], row3);
			fp.addComponent(tp, 0);
			fp.addGap(10);
			return fp;
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return null;
	}

	/**
	 * Reloads the table list from the project's data service, then rebuilds the column lists for
	 * whichever table is now selected.
	 */
	protected void loadVariables() {
		try {
			ArrayList<String> vars = ProjectContext.getInstance().getDataService().getTableNames();
			this.tableSelector.setItems(vars);
			this.refreshSelectors();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	protected void refreshSelectors() {
		try {
			DataService ds = ProjectContext.getInstance().getDataService();
			// With no tables, all three column selectors are emptied and no column lookup is
			// attempted.
			if (ds.getTableNames().size() < 1) {
				this.xColumnSelector.setItems(new ArrayList<String>());
				this.yColumnSelector.setItems(new ArrayList<String>());
				this.valueColumnSelector.setItems(new ArrayList<String>());
				return;
			}
			// The same column list goes into all three selectors, so x, y and value may name the
			// same column.
			ArrayList<String> vars = ds.getColumnNames(this.tableSelector.getSelectedValue());
			this.xColumnSelector.setItems(vars);
			this.yColumnSelector.setItems(vars);
			this.valueColumnSelector.setItems(vars);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	/**
	 * Clearing the layers first removes the previous model from the view; each non-null model adds
	 * its layer and overwrites the caption, so the last one present sets the caption.
	 */
	protected void redrawChart() {
		try {
			MapContext mcx = this.chartPanel.getContext();
			mcx.clearLayers();
			if (this.sphericalVariogram != null) {
				this.chartPanel.setCaption(labelTable[4]);
				mcx.addLayer(this.sphericalVariogram, -9999);
			}
			if (this.exponentialVariogram != null) {
				this.chartPanel.setCaption(labelTable[2]);
				mcx.addLayer(this.exponentialVariogram, -9999);
			}
			if (this.gaussianVariogram != null) {
				this.chartPanel.setCaption(labelTable[3]);
				mcx.addLayer(this.gaussianVariogram, -9999);
			}
			// Layer options are set after the layers are added, and refresh then redraws the view.
			mcx.getOptions().setLayerKind(LayerKind.Basemap);
			mcx.refresh();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	protected void collectSamples() {
		try {
			// Buffers and arrays are cleared up front so that an empty or failed collection leaves
			// null arrays, which the fit methods test.
			this.xBuffer.reset();
			this.yBuffer.reset();
			this.xCoords = null;
			this.yCoords = null;
			this.zValues = null;
			ProjectContext ac = ProjectContext.getInstance();
			String tableName = this.tableSelector.getSelectedValue();
			String xColumn = this.xColumnSelector.getSelectedValue();
			String yColumn = this.yColumnSelector.getSelectedValue();
			String valueColumn = this.valueColumnSelector.getSelectedValue();
			String queryText = String.format(labelTable[0], tableName);
			DataTable dt = ac.getDataService().query(tableName, queryText, Labels.DEFAULT);
			ArrayList<Integer> rows = new ArrayList<Integer>();
			int xIndex = dt.indexOfColumn(xColumn);
			int yIndex = dt.indexOfColumn(yColumn);
			int esIndex = dt.indexOfColumn(valueColumn);
			// First pass keeps only the indices of usable rows, so the arrays can be sized exactly
			// before any value is read.
			for (int r = 0; r < dt.getRowCount(); r++) {
				String xValue = dt.getText(r, xIndex);
				String yValue = dt.getText(r, yIndex);
				String esValue = dt.getText(r, esIndex);
				// a row counts if all three cells are non-empty and all three parse as numbers
				boolean valid = xValue.length() > 0 && yValue.length() > 0 && esValue.length() > 0;
				// A cell such as "abc" throws here and marks the row invalid even when all three
				// cells are non-empty.
				try {
					Double.parseDouble(xValue);
					Double.parseDouble(yValue);
					Double.parseDouble(esValue);
				} catch (Exception e) {
					valid = false;
				}
				if (valid) {
					rows.add(new Integer(r));
				}
			}
			// Returning here leaves the arrays null, so the calling fit method stops before
			// building a model.
			if (rows.size() < 1) {
				return;
			}
			this.xCoords = new double[rows.size()];
			this.yCoords = new double[rows.size()];
			this.zValues = new double[rows.size()];
			int v = 0;
			// Second pass reads the kept rows as numbers; for kept rows 0, 2 and 5 the arrays get
			// length 3 and slot 1 comes from row 2.
			for (Integer rv : rows) {
				int r = rv.intValue();
				this.xCoords[v] = dt.getDouble(r, xIndex);
				this.yCoords[v] = dt.getDouble(r, yIndex);
				this.zValues[v] = dt.getDouble(r, esIndex);
				this.xBuffer.include(this.xCoords[v]);
				this.yBuffer.include(this.yCoords[v]);
				v++;
			}
			// The bounds are expanded only once all accepted points have been included.
			this.xBuffer.expand(10.0);
			this.yBuffer.expand(10.0);
		} catch (Exception e) {
			ErrorLogger.log(e);
			this.xCoords = null;
			this.yCoords = null;
			this.zValues = null;
		}
	}

	/**
	 * Follows the same clear, collect, check, fit and redraw order as the other two fits; the
	 * check on xCoords alone is enough because all three arrays are set or nulled together.
	 */
	protected void fitGaussianModel() {
		try {
			this.clearModels();
			this.collectSamples();
			if (this.xCoords == null) {
				return;
			}
			this.gaussianVariogram = new GaussianVariogram();
			this.gaussianVariogram.enabled = true;
			this.gaussianVariogram.setSamples(xCoords, yCoords, zValues);
			double range = NumberParser.parse(this.rangeField, 100.0, 20.0, 2000.0);
			// The first argument 2000.0 is shared by all three fits, and only the Gaussian fit
			// passes a third, boolean argument.
			this.gaussianVariogram.fit(2000.0, range, true);
			this.redrawChart();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	protected void fitExponentialModel() {
		try {
			this.clearModels();
			this.collectSamples();
			if (this.xCoords == null) {
				return;
			}
			this.exponentialVariogram = new ExponentialVariogram();
			this.exponentialVariogram.setSamples(xCoords, yCoords, zValues);
			double range = NumberParser.parse(this.rangeField, 100.0, 20.0, 2000.0);
			this.exponentialVariogram.fit(2000.0, range);
			this.redrawChart();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	protected void fitSphericalModel() {
		try {
			this.clearModels();
			this.collectSamples();
			// The range field is read here before the sample check, while the other fits read it
			// after.
			double range = NumberParser.parse(this.rangeField, 100.0, 20.0, 2000.0);
			if (this.xCoords == null) {
				return;
			}
			this.sphericalVariogram = new SphericalVariogram();
			this.sphericalVariogram.setSamples(xCoords, yCoords, zValues);
			// Nugget, shape and sill are parsed and passed through setParameters before fit, which
			// only this model does.
			double nugget = NumberParser.parse(this.nuggetField, 0.0, 0.0, 100.0);
			double shape = NumberParser.parse(this.shapeField, 10.0, 1.0, 100.0);
			double sill = NumberParser.parse(this.sillField, 100.0, 1.0, 50000.0);
			this.sphericalVariogram.setParameters(nugget, shape, sill);
			this.sphericalVariogram.fit(2000.0, range);
			this.redrawChart();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	protected void clearModels() {
		this.sphericalVariogram = null;
		this.exponentialVariogram = null;
		this.gaussianVariogram = null;
	}

	public void onEvent(EventType et, Object source, Object arg) {
	}

	/**
	 * Only the table selector triggers work here; changes from the column selectors arrive but are
	 * ignored.
	 */
	public void onChanged(Object source, Object data) {
		try {
			if (source == this.tableSelector) {
				this.refreshSelectors();
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public void itemStateChanged(ItemEvent evt) {
	}

	/**
	 * Dispatch compares the event source by identity with each stored button; any other source
	 * does nothing.
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		try {
			if (evt.getSource() == this.refreshButton) {
				this.loadVariables();
			} else if (evt.getSource() == this.fitExponentialButton) {
				this.fitExponentialModel();
			} else if (evt.getSource() == this.fitGaussianButton) {
				this.fitGaussianModel();
			} else if (evt.getSource() == this.fitSphericalButton) {
				this.fitSphericalModel();
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	/**
	 * Although declared last, this static field is filled during class initialization, which
	 * finishes before any constructor, so the field initializers that index it see a filled table.
	 */
	private static final String[] labelTable;
	// Decodes the XOR-masked label strings one after another into the table.
	static {
		// Holds 24 labels, indexed 0 to 23 by the code above.
		String[] table = new String[24];
		// Step 0 transforms the current chars, then jumps to case index + 1; that case stores slot
		// index, advances index and returns to step 0.
		int step = 0, index = 0;
		char[] chars = null;
		String password = "";
		decode: while (true) {
			switch (step) {
			case 0:
				chars = password.toCharArray();
				// Each char is XORed with one of five mask values, chosen by its position modulo
				// 5; the bound check keeps the loop from running on an empty array.
				for (int i = 0, ed = chars.length; i < (ed > 0 ? ed : 0); ++i)
					chars[i] ^= (i % 5 == 0 ? 0x40 : i % 5 == 1 ? 0x58 : i % 5 == 2 ? 0x66
							: i % 5 == 3 ? 0x18 : 0x65);
				step = index + 1;
				break;
			case 1:
				// Case k stores slot k - 1, so case 1 fills slot 0 and sets index to 1, which
				// sends the next pass to case 2.
				table[index] = new String(chars).intern();
				index = 1;
				password = "";
				step = 0;
				break;
			case 2:
				table[index] = new String(chars).intern();
				index = 2;
				password = "";
				step = 0;
				break;
			case 3:
				table[index] = new String(chars).intern();
				index = 3;
				password = "";
				step = 0;
				break;
			case 4:
				table[index] = new String(chars).intern();
				index = 4;
				password = "";
				step = 0;
				break;
			case 5:
				table[index] = new String(chars).intern();
				index = 5;
				password = "";
				step = 0;
				break;
			case 6:
				table[index] = new String(chars).intern();
				index = 6;
				password = "";
				step = 0;
				break;
			case 7:
				table[index] = new String(chars).intern();
				index = 7;
				password = "";
				step = 0;
				break;
			case 8:
				table[index] = new String(chars).intern();
				index = 8;
				password = "";
				step = 0;
				break;
			case 9:
				table[index] = new String(chars).intern();
				index = 9;
				password = "";
				step = 0;
				break;
			case 10:
				table[index] = new String(chars).intern();
				index = 10;
				password = "";
				step = 0;
				break;
			case 11:
				table[index] = new String(chars).intern();
				index = 11;
				password = "";
				step = 0;
				break;
			case 12:
				table[index] = new String(chars).intern();
				index = 12;
				password = "";
				step = 0;
				break;
			case 13:
				table[index] = new String(chars).intern();
				index = 13;
				password = "";
				step = 0;
				break;
			case 14:
				table[index] = new String(chars).intern();
				index = 14;
				password = "";
				step = 0;
				break;
			case 15:
				table[index] = new String(chars).intern();
				index = 15;
				password = "";
				step = 0;
				break;
			case 16:
				table[index] = new String(chars).intern();
				index = 16;
				password = "";
				step = 0;
				break;
			case 17:
				table[index] = new String(chars).intern();
				index = 17;
				password = "";
				step = 0;
				break;
			case 18:
				table[index] = new String(chars).intern();
				index = 18;
				password = "";
				step = 0;
				break;
			case 19:
				table[index] = new String(chars).intern();
				index = 19;
				password = "";
				step = 0;
				break;
			case 20:
				table[index] = new String(chars).intern();
				index = 20;
				password = "";
				step = 0;
				break;
			case 21:
				table[index] = new String(chars).intern();
				index = 21;
				password = "";
				step = 0;
				break;
			case 22:
				table[index] = new String(chars).intern();
				index = 22;
				password = "";
				step = 0;
				break;
			case 23:
				table[index] = new String(chars).intern();
				index = 23;
				password = "";
				step = 0;
				break;
			// The last pass reaches case 24, stores slot 23 and leaves the labelled loop, so every
			// slot from 0 to 23 is written exactly once.
			case 24:
				table[index] = new String(chars).intern();
				break decode;
			}
		}
		// Assigned only after every slot is filled, so no code that reads labelTable sees a partly
		// filled array.
		labelTable = table;
	}
}

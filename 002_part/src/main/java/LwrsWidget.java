/*
 * Builds a horizontal split view: the left side is a dock holding a profile panel, an input form,
 * a navigator and a pick tool, and the right side is a tab set with a summary, a report map, a
 * table and three result panels. The left side is built first because the table and result panels
 * take the data source that the navigator supplies. Profile changes and recomputation events come
 * back through onChanged and onEvent into refreshViews, which hands the current session to every
 * view. The report tab redraws a map of the session's layers, where a click selects the nearest
 * layer in the summary tab. The export button parses the form fields into parameters and submits
 * them with the session.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class LwrsWidget extends JSplitPane implements ItemListener, ValueListener, ProjectListener, ActionListener, ChangeListener, ModelObserver {

	@Override
	public String getTitle() {
		return strings[2];
	}

	@Override
	public String getSubtitle() {
		return strings[7];
	}

	@Override
	public String getIconName() {
		return strings[7];
	}

	@Override
	public boolean isResizable() {
		return true;
	}

	/**
	 * Shared by the table view and all three result panels, which each receive this same instance.
	 */
	protected ModelContext context = new ModelContext();
	protected ProfilePanel profilePanel;
	/**
	 * Holds every left-side panel and is itself returned as the left component of the split.
	 */
	protected DockManager dockManager = new DockManager();
	protected NavigatorPanel navigator;

	protected PluginSource diagramController;
	protected JTabbedPane tabs = new JTabbedPane();
	protected PickTool pickTool;

	protected GridPanel formGrid;

	/**
	 * Initial field texts come from the decoded string table, which the static initializer fills
	 * before any instance is created.
	 */
	protected JTextField depthField = new JTextField(strings[23]);
	protected JTextField lengthField = new JTextField(strings[21]);
	protected JTextField nodeCountField = new JTextField(strings[22]);

	protected JTextField startField = new JTextField("");
	protected JTextField endField = new JTextField(strings[20]);
	protected JTextField scaleField = new JTextField("");
	protected JTextField minField = new JTextField(strings[18]);
	protected JTextField maxField = new JTextField(strings[23]);
	protected JTextField widthField = new JTextField(strings[19]);

	protected JButton exportButton;

	protected SummaryPanel summaryPanel;
	protected TableView tableView;
	/**
	 * Replaced by a fresh list in buildTabs, so only the panels created there are refreshed.
	 */
	protected ArrayList<ResultPanel> resultPanels = new ArrayList<ResultPanel>();

	protected JButton reportButton;
	protected MapView reportBuilder;
	protected JLabel statusLabel = new JLabel("", JLabel.LEFT);
	protected SelectionModel selectionModel;

	/**
	 * Returns null when the profile panel throws, including when it was never built; callers must
	 * handle that null.
	 */
	public ProfileSet getSession() {
		try {
			return this.profilePanel.getProfile();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}	

	public LwrsWidget() {
		super(JSplitPane.HORIZONTAL_SPLIT);
		try {
			// The left side must be built before the tabs, because buildTabs passes
			// diagramController to the table and result panels, and refreshViews needs those
			// panels to exist.
			this.setLeftComponent(this.buildProfilePanel());
			this.setRightComponent(this.buildTabs());
			this.refreshViews();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	protected JComponent buildProfilePanel() {
		try {
			profilePanel = new ProfilePanel(false, this, 0);
			dockManager.addPanel(DockSlot.Profile, profilePanel, strings[5]);

			navigator = new NavigatorPanel(strings[7], EditMode.Interactive);
			// The navigator's data source is kept so this widget can listen to it and later
			// prepare it for export.
			diagramController = this.navigator.getDataSource();

			diagramController.addListener(this);

			dockManager.addPanel(DockSlot.Diagram, buildDiagramPanel(), strings[3]);
			dockManager.addPanel(DockSlot.Sequence, navigator, strings[4]);

			pickTool = new PickTool();
			dockManager.addPanel(DockSlot.PickControl, pickTool, strings[6]);
			return dockManager;
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return null;
	}

	protected JComponent buildTabs() {
		try {
			this.tabs.addChangeListener(this);

			this.summaryPanel = new SummaryPanel(null);
			this.tabs.addTab(strings[12], this.summaryPanel);

			// The report tab is a column with a row holding the button and status label above the
			// map view.
			FormPanel pane = FormPanel.create(3, null);
			FormPanel formRow = pane.addPanel(3, null, 0);

			this.reportButton = formRow.addButton(strings[9], this, 0);
			formRow.addComponent(this.statusLabel, 10);

			this.reportBuilder = new MapView(false);
			pane.addComponent(this.reportBuilder, 10);

			this.tabs.addTab(strings[8], pane);

			tableView = new TableView(this.context, null, diagramController);
			tabs.addTab(strings[10], tableView);

			resultPanels = new ArrayList<ResultPanel>();

			// Creates three result panels, titled with a shared prefix plus 1, 2 and 3, at tab
			// positions 3 to 5 after summary, report and table.
			for (int i = 1; i <= 3; i++) {
				ResultPanel resultPanel = new ResultPanel(this.context, null, this.diagramController);
				this.resultPanels.add(resultPanel);
				this.tabs.addTab(strings[11] + Integer.toString(i), resultPanel);
			}
			return this.tabs;
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return null;
	}

	protected JComponent buildDiagramPanel() {
		try {
			FormPanel formCol = FormPanel.create(4, null);
			formCol.addComponent(this.buildInputForm(), 0);

			JLabel label = new JLabel(strings[35]);
			label.setBorder(BorderFactory.createRaisedBevelBorder());
			label.setBackground(Color.yellow);

			formCol.addComponent(label, 0);

			exportButton = formCol.addButton(strings[34], this, 0);

			formCol.addGap(10);

			return formCol;
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return null;
	}

	protected JComponent buildInputForm() {
		try {
			GridPanel formRow = new GridPanel(0, strings[30]);

			int row = 0;
			formRow.addRow2(row++, new JLabel(strings[29]), this.depthField);
			formRow.addRow2(row++, new JLabel(strings[27]), this.lengthField);
			formRow.addRow2(row++, new JLabel(strings[25]), this.nodeCountField);

			formRow.addRow2(row++, new JLabel(strings[33]), this.startField);
			formRow.addRow2(row++, new JLabel(strings[24]), this.endField);
			formRow.addRow2(row++, new JLabel(strings[31]), this.scaleField);

			formRow.addRow2(row++, new JLabel(strings[32]), this.widthField);
			formRow.addRow2(row++, new JLabel(strings[28]), this.minField);
			formRow.addRow2(row++, new JLabel(strings[26]), this.maxField);
			return formRow;
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return null;
	}

	protected void applyParameters(ParameterSet parameters) {
		try {
			parameters.enabled = false;

			// Each value depends on ones parsed earlier, so the order matters: the maximum's third
			// argument is the parsed minimum plus 100, and likewise for the second depth and the
			// end value. With a minimum of 500, the maximum call receives 600.
			double minimum = NumberParser.parse(this.minField, 0, 0, 25000);
			double maximum = NumberParser.parse(this.maxField, 0, minimum + 100, 30000);
			parameters.setLimits(minimum, maximum);

			double anticipated = NumberParser.parse(this.depthField, 1000, 10, 25000);
			double depth = NumberParser.parse(this.lengthField, 7000, anticipated + 100, 30000);
			int numOfLayers = NumberParser.parseInt(this.nodeCountField, 50, 20, 200);

			parameters.setDepths(anticipated, depth);
			parameters.setLayerCount(numOfLayers);

			double start = NumberParser.parse(this.startField, 100, 0, 3000);
			double end = NumberParser.parse(this.endField, 2000, start + 100, 100000);
			double scale = NumberParser.parse(this.scaleField, 8, 1, 32);

			parameters.setRange(start, end);
			parameters.setScale(scale);
			parameters.setWidth(NumberParser.parse(this.widthField, 25, 5, 200));
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public void stateChanged(ChangeEvent ev) {
		try {
			System.out.println(strings[17] + this.tabs.getSelectedIndex());
			// Index 1 is the report tab, the second tab added in buildTabs, so switching to it
			// redraws the map.
			if (this.tabs.getSelectedIndex() == 1) {
				this.updateResults();
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			if (e.getSource() == exportButton) {
				openReport();
			} else if (e.getSource() == reportButton) {
				updateResults();
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	public void updateResults() {
		try {
			// The label is reset and turned red before the checks, so any message below shows in
			// red and a successful draw leaves it blank.
			this.statusLabel.setText(" ");
			this.statusLabel.setForeground(Color.red);
			ProfileSet profile = this.getSession();

			this.reportBuilder.setCaption(strings[15]);
			MapContext sceneBuilder = this.reportBuilder.getContext();
			sceneBuilder.clear();
			sceneBuilder.clearLayers();
			sceneBuilder.setTool(null);

			// The selection model is created once and registered here so its changes reach
			// onChanged, which routes them to selectClosestIndex.
			if (this.selectionModel == null) {
				this.selectionModel = new SelectionModel(1);
				this.selectionModel.addListener(this);
			}

			// the map is redrawn even when there is nothing to show
			if (profile == null) {
				statusLabel.setText(strings[13]);
			} else if (!profile.getStatus().isValid()) {
				statusLabel.setText(strings[16]);
			} else if (profile.getLayers().getPickedLayerCount() < 1) {
				statusLabel.setText(strings[14]);
			} else {
				// Layers and the selection tool are added only for a valid profile with at least
				// one picked layer; otherwise the cleared map stays empty and only the status text
				// changes.
				sceneBuilder.addLayer(profile.getTraces(), -9999);
				sceneBuilder.addLayer(profile.getLayers(), -9999);
				sceneBuilder.setTool(this.selectionModel);
			}

			sceneBuilder.getOptions().setLayerKind(LayerKind.Inverted);
			sceneBuilder.refresh();

		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	protected void selectClosestIndex() {
		try {
			// A null session or selection model throws here, and the catch logs it without
			// changing the selection.
			ProfileCurves lookup = this.getSession().getLayers();

			int index = 0;
			int refIndex = this.selectionModel.traceIndex;
			int minDif = 100000;

			for (int i = 0; i < lookup.size(); i++) {
				DataPoint layer = lookup.get(i);
				int trc = layer.trace;

				// layers without picks are penalised
				int difference = Math.abs(trc - refIndex);
				// Example: with a reference trace of 40, a picked layer at trace 45 scores 5 and
				// an unpicked layer at trace 42 scores 2 + 10 = 12, so the picked layer wins. Ties
				// keep the earlier layer, since the comparison is strict.
				if (layer.getPickCount() < 1)
					difference += 10;

				if (difference < minDif) {
					minDif = difference;
					index = i;
				}
			}
			// An empty layer list leaves index at 0, which is still passed to the summary panel.
			this.summaryPanel.selectLayer(index);
			// Jumps to the summary tab so the chosen layer is visible.
			this.tabs.setSelectedIndex(0);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	public void openReport() {
		try {
			ReportData data = new ReportData();
			data.profile = this.getSession();
			// Export stops with an error dialog when there is no session or it has no traces;
			// parameters are parsed only after both checks pass.
			if (data.profile == null) {
				JOptionPane.showMessageDialog(null, strings[0], "", JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (data.profile.getTraceCount() < 1) {
				JOptionPane.showMessageDialog(null, strings[1], "", JOptionPane.ERROR_MESSAGE);
				return;
			}
			this.applyParameters(data.parameters);
			// The controller is prepared before it is attached to the report data and submitted to
			// the shared project context.
			this.diagramController.prepare();
			data.controller = this.diagramController;
			ProjectContext.getInstance().submit(data);

		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public void itemStateChanged(ItemEvent ev) {

	}

	public void refreshViews() {
		try {
			// Each view gets its own getSession call, so a profile panel failure gives every view
			// null.
			this.summaryPanel.setProfile(this.getSession());
			this.tableView.setProfile(this.getSession());

			for(ResultPanel resultPanel:this.resultPanels) {
				resultPanel.setProfile(this.getSession());
			}

		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	public void onEvent(EventType eventType, Object source, Object value) {
		try {
			// Only the semblance recomputation event refreshes the views; all others are ignored.
			if (eventType == EventType.ProfileSemblanceRecomputed) {
				this.refreshViews();
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	public void onChanged(Object source, Object value) {
		try {
			// Routes selection clicks from the report map to layer lookup, and profile panel
			// changes to a full view refresh.
			if (source == this.selectionModel) {
				this.selectClosestIndex();
			} else if (source == this.profilePanel) {
				this.refreshViews();
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	private static final String[] strings;

	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", ""
		};
		// Entries are decoded one by one at class load, so the table is ready before any field
		// initializer reads it.
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
	}

	// strings are stored XOR-ed with a repeating five-value key
	private static String decode(String encoded) {
		// The key follows the character position modulo 5, so position 7 uses the third value, 33,
		// and every character is XOR-ed with its key; the result is interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 124;
					break;
				case 1:
					key = 26;
					break;
				case 2:
					key = 33;
					break;
				case 3:
					key = 107;
					break;
				default:
					key = 77;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}

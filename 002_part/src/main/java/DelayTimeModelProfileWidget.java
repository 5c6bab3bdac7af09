/*
 * A horizontal split pane with a map and a delay-picking tool on the left and profile plots on the
 * right. The constructor builds the left form, then creates the plot panel with profileCount
 * traces, fills the profile list, draws the map layers, and installs delayPicker as the map tool,
 * with this widget listening to it. When a pick ends, onChanged calls addSample, which writes the
 * picked points into one trace record and redraws. Combo, checkbox, radio and button events go
 * through itemStateChanged and actionPerformed to refreshPlot or loadProfiles. currentIndex is
 * shared: itemStateChanged resets it and addSample advances and wraps it.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.JTextField;

public class DelayTimeModelProfileWidget extends JSplitPane implements ValueListener, ActionListener, ItemListener, ModelObserver {

    /**
     * defaultRadio and customRadio form radioGroup, and refreshPlot uses them to choose which
     * reference layers go on the map.
     */
    protected JRadioButton defaultRadio = new JRadioButton(strings[3]);
    protected JRadioButton customRadio = new JRadioButton(strings[1]);
    protected ButtonGroup radioGroup;
    protected SelectionComboBox profileSelector;
    protected JButton refreshButton;
    protected JButton addButton;
    protected MapView mapPanel;
    protected ProfilePlotPanel plotPanel;
    protected DelayPicker delayPicker;
    protected JRadioButton modeRadio;
    protected JRadioButton defaultModeRadio;
    protected ButtonGroup modeGroup;
    protected JTextField scaleField;
    /**
     * Number of entries built into profileCombo and the trace capacity given to ProfilePlotPanel;
     * the constructor sets it to 4.
     */
    protected int profileCount;
    /**
     * Index of the trace record the next addSample call writes; it runs from 0 up to the selected
     * profileCombo index and then wraps to 0.
     */
    protected int currentIndex;
    protected JComboBox<String> profileCombo;
    protected JCheckBox visibleCheck;
    private static final String[] strings;


    @Override
    public String getTitle() {
        return strings[0];
    }
    @Override
    public String getSubtitle() {
        return strings[15];
    }
    @Override
    public String getIconName() {
        return strings[14];
    }
    @Override
    public boolean isResizable() {
        return true;
    }

    /**
     * The order of steps matters: buildLeftPanel creates mapPanel and fills profileCombo, and
     * plotPanel must exist before refreshPlot reads plotPanel.traces.
     */
    public DelayTimeModelProfileWidget() {
        super(JSplitPane.HORIZONTAL_SPLIT);
        radioGroup = new ButtonGroup();
        profileSelector = new SelectionComboBox();
        delayPicker = new DelayPicker();
        modeRadio = new JRadioButton(strings[4]);
        defaultModeRadio = new JRadioButton(strings[2]);
        modeGroup = new ButtonGroup();
        scaleField = new JTextField(strings[6]);
        profileCount = 4;
        currentIndex = 0;
        profileCombo = new JComboBox<String>();
        visibleCheck = new JCheckBox(strings[5]);
        try {
            setLeftComponent(buildLeftPanel());
            plotPanel = new ProfilePlotPanel(profileCount);
            setRightComponent(plotPanel);
            // The selected combo index plus one is the count shown; index 2, selected in
            // buildLeftPanel, gives 3.
            plotPanel.setProfileCount(profileCombo.getSelectedIndex() + 1);
            loadProfiles();
            refreshPlot();
            delayPicker.keepVisible = false;
            delayPicker.addListener(this);
            // The picker becomes the active map tool only after this widget is registered as its
            // listener, so every finished pick reaches onChanged.
            mapPanel.getContext().setTool(delayPicker);
            mapPanel.getContext().fitToBounds();
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    protected JComponent buildLeftPanel() {
        int i = 1;
        try {
            FormPanel formPanel = new FormPanel(Orientation.Vertical, 0, null);
            // With profileCount 4 this adds entries for 1 to 4 at combo indexes 0 to 3, each
            // number followed by the same suffix text.
            while (i <= profileCount) {
                String item = Integer.toString(i) + strings[9];
                profileCombo.addItem(item);
                ++i;
                if (ConfigFlags.singlePass) {
                    break;
                }
            }
            // The listener is attached on the next line, after this selection, so this initial
            // choice fires no itemStateChanged while plotPanel is still null.
            profileCombo.setSelectedIndex(2);
            profileCombo.addItemListener(this);
            formPanel.addComponent(profileCombo, 0);
            formPanel.addComponent(visibleCheck, 0);
            visibleCheck.setSelected(true);
            visibleCheck.addActionListener(this);
            GridPanel row = formPanel.addGrid(3, strings[11], 0);
            int col = 0;
            // col++ puts the mode radio pair in grid row 0 and the scale label and field in row 1.
            row.addRow2(col++, modeRadio, defaultModeRadio);
            row.addRow2(col++, new JLabel(strings[12]), scaleField);
            modeGroup.add(modeRadio);
            modeGroup.add(defaultModeRadio);
            // addSample passes the state of defaultModeRadio to each trace update.
            defaultModeRadio.setSelected(true);
            FormPanel refPanel = formPanel.addPanel(0, strings[13], 0);
            refPanel.addComponent(defaultRadio, 0);
            refPanel.addComponent(customRadio, 0);
            refPanel.addComponent(profileSelector, 0);
            refreshButton = refPanel.addButton(strings[10], this, 0);
            addButton = refPanel.addButton(strings[7], this, 0);
            profileSelector.setSelectedValue(strings[8]);
            // The selector starts disabled because defaultRadio starts selected; actionPerformed
            // enables it only while customRadio is selected.
            profileSelector.setEnabled(false);
            // Selector changes arrive at onChanged, which redraws the map.
            profileSelector.getNotifier().addListener(this);
            radioGroup.add(defaultRadio);
            radioGroup.add(customRadio);
            defaultRadio.setSelected(true);
            defaultRadio.addActionListener(this);
            customRadio.addActionListener(this);
            LayoutUtil.configure(formPanel, -2, null, true);
            mapPanel = new MapView(true);
            mapPanel.setOptions(false, false);
            formPanel.addComponent(mapPanel, 10);
            return formPanel;
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
            return null;
        }
    }

    /**
     * Rebuilds the whole map from nothing on each call: it clears the layers, adds either the
     * default pair or the pair for the chosen profile, then lays the trace records over them.
     */
    protected void refreshPlot() {
        int i = 0;
        try {
            System.out.println(strings[18]);
            MapContext mapContext = mapPanel.getContext();
            // The caption is cleared on every redraw, so it shows a profile name only while
            // customRadio is selected.
            mapPanel.setCaption("");
            mapContext.clearLayers();
            if (defaultRadio.isSelected()) {
                MapLayer tLayer = LayerLoader.loadLayer(strings[17]);
                tLayer.markerStyle = MarkerStyle.FilledSquare;
                mapContext.addLayer(tLayer, -9999);
                MapLayer zLayer = LayerLoader.loadLayer(strings[16]);
                zLayer.markerStyle = MarkerStyle.FilledSquare;
                mapContext.addLayer(zLayer, -9999);
            }
            if (customRadio.isSelected()) {
                String profile = profileSelector.getSelectedValue();
                mapPanel.setCaption(profile);
                mapContext.addLayer(LayerLoader.loadProfileLayer(strings[17], profile), -9999);
                mapContext.addLayer(LayerLoader.loadProfileLayer(strings[16], profile), -9999);
            }
            // Adds traces 0 through the selected combo index; with index 2 that is traces 0, 1 and
            // 2.
            while (i <= profileCombo.getSelectedIndex()) {
                mapContext.addLayer(plotPanel.traces.get(i), TraceRecord.DRAW_ORDER);
                ++i;
                if (ConfigFlags.singlePass) {
                    break;
                }
            }
            mapContext.getOptions().setLayerKind(LayerKind.Basemap);
            mapContext.refresh();
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    /**
     * Replaces the selector's items with the list from LayerLoader; it runs at construction and
     * when the refresh button is pressed.
     */
    protected void loadProfiles() {
        try {
            ArrayList list = LayerLoader.listProfiles();
            profileSelector.setItems(list);
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    @Override
    public void itemStateChanged(final ItemEvent ev) {
        try {
            if (ev.getSource() == profileCombo) {
                // After the count changes, the next pick writes to trace 0 again.
                currentIndex = 0;
                plotPanel.setProfileCount(profileCombo.getSelectedIndex() + 1);
                refreshPlot();
            }
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    @Override
    public void actionPerformed(final ActionEvent ev) {
        try {
            // Every action event records activity before it is dispatched.
            ProjectContext.markActivity();
            if (ev.getSource() == visibleCheck) {
                plotPanel.setOverlayVisible(visibleCheck.isSelected());
            }
            // Refresh reloads only the profile list and returns without redrawing the map.
            if (ev.getSource() == refreshButton) {
                loadProfiles();
                return;
            }
            // addButton uses the same redraw path as the two radios, and the selector's enabled
            // state is kept in step with customRadio.
            if (defaultRadio == ev.getSource() || customRadio == ev.getSource() || addButton == ev.getSource()) {
                profileSelector.setEnabled(customRadio.isSelected());
                refreshPlot();
            }
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    /**
     * Writes the current picker segment into one trace, round robin over the visible traces. With
     * combo index 1, successive picks fill traces 0, 1, 0, 1, because a currentIndex of 2 exceeds
     * 1 and is reset to 0.
     */
    protected void addSample() {
        try {
            // Raises a negative index one step per pass until it reaches 0.
            while (currentIndex < 0) {
                ++currentIndex;
                if (ConfigFlags.singlePass) {
                    break;
                }
            }
            if (currentIndex > profileCombo.getSelectedIndex()) {
                currentIndex = 0;
            }
            TraceRecord trec = plotPanel.traces.get(currentIndex);
            // The scale value read from scaleField goes to trec.update with the picked end points
            // and the mode radio state.
            double scale = NumberParser.parse(scaleField, 100.0, 1.0, 10000.0);
            trec.update(delayPicker.x1, delayPicker.y1, delayPicker.x2, delayPicker.y2, defaultModeRadio.isSelected(), scale);
            // Refreshes the trace's own plot view first, then refreshPlot redraws the map overlay
            // with the updated record.
            plotPanel.views.get(currentIndex).getContext().refresh();
            refreshPlot();
            // The index moves on only after a successful write; the check above wraps it on the
            // next call.
            ++currentIndex;
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    public void onChanged(final Object sender, final Object args) {
        try {
            // Picker events that arrive mid-drag or after a cancel are ignored, so only finished
            // picks add a sample.
            if (sender == delayPicker) {
                if (delayPicker.dragging) {
                    return;
                }
                if (delayPicker.cancelled) {
                    return;
                }
                addSample();
            }
            if (sender == profileSelector) {
                refreshPlot();
            }
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    static {
        // Texts are kept encoded; each character is XORed with a key that repeats every five positions
        final String[] encoded = new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        // Entry i of strings comes from encoded entry i, so the indexes used throughout the class
        // refer to this array's order.
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                // The key depends only on the character's position: position 7 gives 7 % 5 = 2 and
                // so key 27.
                switch (pos % 5) {
                    case 0:
                        key = 78;
                        break;
                    case 1:
                        key = 79;
                        break;
                    case 2:
                        key = 27;
                        break;
                    case 3:
                        key = 41;
                        break;
                    default:
                        key = 17;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }
}

/*
 * A tabbed pane whose single tab holds a split. The left side has a file chooser above tabs for
 * header, summary and trace tables, and the right side has three labelled combo boxes above a data
 * table. Choosing a survey path makes surveyPanel call onChanged, which clears suppressEvents and
 * reloads through refreshTable; after that, any combo change reloads too. refreshTable loads the
 * model from the path and, only for five-dimensional data, selects a frame from the three combo
 * indexes and shows it in dataTable. Combo events before the first survey change are ignored.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class JavaSeisViewerWidget extends JTabbedPane implements ItemListener, ValueListener, ModelObserver {

    protected FileChooserField surveyPanel;
    protected JTable traceTable;
    protected JTable headerTable;
    protected JTable summaryTable;
    protected JTable dataTable;
    protected JLabel firstLabel;
    protected JLabel secondLabel;
    protected JLabel thirdLabel;
    protected JComboBox<String> firstCombo;
    protected JComboBox<String> secondCombo;
    protected JComboBox<String> thirdCombo;
    protected SurveyModel viewModel;
    /**
     * True from construction until the first survey change, so that combo item events before then
     * do no loading.
     */
    protected boolean suppressEvents;
    public static boolean loaded;
    private static final String[] strings;


    @Override
    public String getTitle() {
        return strings[9];
    }
    @Override
    public String getSubtitle() {
        return strings[2];
    }
    @Override
    public String getIconName() {
        return strings[2];
    }

    @Override
    public boolean isResizable() {
        return true;
    }

    public JavaSeisViewerWidget() {
        super();
        traceTable = new JTable();
        headerTable = new JTable();
        summaryTable = new JTable();
        dataTable = new JTable();
        // All three labels start with the same text and sit to the left of their combos in
        // buildControls.
        firstLabel = new JLabel(strings[0], JLabel.RIGHT);
        secondLabel = new JLabel(strings[0], JLabel.RIGHT);
        thirdLabel = new JLabel(strings[0], JLabel.RIGHT);
        firstCombo = new JComboBox<String>();
        secondCombo = new JComboBox<String>();
        thirdCombo = new JComboBox<String>();
        viewModel = new SurveyModel();
        suppressEvents = true;
        try {
            // The whole viewer lives in this one tab.
            this.addTab(strings[1], buildContent());
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    protected JComponent buildContent() {
        try {
            JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
            FormPanel formPanel = FormPanel.create(0, null);
            splitPane.setLeftComponent(formPanel);
            // This widget is passed as the listener, so the chooser's change notices arrive at
            // onChanged.
            surveyPanel = new FileChooserField(true, false, 0, strings[4], this);
            formPanel.addComponent(surveyPanel, 0);
            JTabbedPane topPane = new JTabbedPane();
            formPanel.addComponent(topPane, 10);
            // The first inner tab stacks the header and summary tables; the second shows the trace
            // table.
            topPane.addTab(strings[5], buildTablesPanel());
            topPane.addTab(strings[3], new JScrollPane(traceTable));
            splitPane.setRightComponent(buildControls());
            return splitPane;
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
            return null;
        }
    }

    /**
     * Builds three titled sub-panels, each holding a label and a combo; the combos report to
     * itemStateChanged, and the data table fills the space below.
     */
    protected JComponent buildControls() {
        try {
            FormPanel formPanel = FormPanel.create(5, null);
            FormPanel endPanel = formPanel.addPanel(3, null, 0);
            FormPanel item = endPanel.addPanel(3, strings[7], 10);
            item.addComponent(firstLabel, 0);
            item.addComponent(firstCombo, 4);
            item = endPanel.addPanel(3, strings[8], 10);
            item.addComponent(secondLabel, 0);
            item.addComponent(secondCombo, 4);
            item = endPanel.addPanel(3, strings[6], 10);
            item.addComponent(thirdLabel, 0);
            item.addComponent(thirdCombo, 4);
            firstCombo.addItemListener(this);
            secondCombo.addItemListener(this);
            thirdCombo.addItemListener(this);
            formPanel.addComponent(new JScrollPane(dataTable), 10);
            return formPanel;
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
            return null;
        }
    }

    protected JComponent buildTablesPanel() {
        try {
            FormPanel formPanel = FormPanel.create(5, null);
            formPanel.addComponent(new JScrollPane(headerTable), 10);
            formPanel.addComponent(new JScrollPane(summaryTable), 10);
            return formPanel;
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
            return null;
        }
    }

    /**
     * onChanged calls this before the table reload, and it does nothing here, so a subclass can
     * override it to react to a new survey first.
     */
    protected void onSurveyChanged() {
    }

    protected void refreshTable() {
        try {
            // The table is emptied first, so a survey that fails to load or has the wrong
            // dimension count leaves an empty table rather than the last frame.
            dataTable.setModel(new DefaultTableModel());
            // The model is loaded again from the chooser path on every refresh, including
            // refreshes caused only by a combo change.
            viewModel.load(surveyPanel.getPath());
            if (!viewModel.isLoaded()) {
                return;
            }
            // Only five-dimensional data gets a frame; other counts keep the empty table.
            // getSelectedIndex returns -1 when a combo has no selection, and that value is passed
            // to selectFrame as it is.
            if (viewModel.getDimensionCount() == 5) {
                int axis1 = firstCombo.getSelectedIndex();
                int axis2 = secondCombo.getSelectedIndex();
                int index = thirdCombo.getSelectedIndex();
                viewModel.selectFrame(axis1, axis2, index);
                // The frame data is wrapped in a new SurveyTableModel on each refresh.
                dataTable.setModel(new SurveyTableModel(viewModel.getFrameData()));
            }
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    @Override
    public void itemStateChanged(final ItemEvent ev) {
        try {
            if (suppressEvents) {
                return;
            }
            refreshTable();
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    protected void clearHeaderTable() {
        try {
            // Swapping in an empty DefaultTableModel removes all header rows and columns.
            headerTable.setModel(new DefaultTableModel());
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    public void onChanged(final Object sender, final Object args) {
        try {
            // Only notices from the survey chooser are handled; any other sender is ignored.
            if (sender != surveyPanel) {
                return;
            }
            onSurveyChanged();
            // From here on, combo changes trigger refreshTable through itemStateChanged.
            suppressEvents = false;
            refreshTable();
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    static {
        // Texts are kept encoded; each character is XORed with a key that repeats every five positions
        final String[] encoded = new String[] {
            "", "", "", "", "", "", "", "", "", ""
        };
        // This block uses the same per-position scheme with its own keys; position 3 gives 3 % 5 =
        // 3 and so key 109, and entry i of strings comes from encoded entry i.
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 99;
                        break;
                    case 1:
                        key = 69;
                        break;
                    case 2:
                        key = 86;
                        break;
                    case 3:
                        key = 109;
                        break;
                    default:
                        key = 104;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }
}

/*
 * Reads fixed-size binary records from the files listed in the import settings and decodes them
 * with the settings' record format. It feeds the decoded rows into two StatsCollectors and shows
 * the results in four tables and a map plot. The populate button fills the file combo from
 * project.paths, and choosing an entry shows that file's details. The compute button runs
 * computeStatistics, which loads every path and sums the record counts, reads the sample limit,
 * then calls loadFile per file. loadFile reads records in chunks of 2000 until the collectors
 * together hold 100000 rows. Record-format change events and refresh run isInputValid, which sets
 * the status labels.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

public class DataImportPanel extends FormPanel implements Refreshable,
        ActionListener, ValueListener, ItemListener {

    /**
     * 28 interned strings used as tab titles, button and radio labels, table names, plot column
     * names, Calculator arguments and messages; LABELS[9] is used as a format string with three
     * integer arguments.
     */
    private static final String[] LABELS;

    // decodes the label strings
    static {
        // Every one of the 28 entries is built by the same loop: each character is XORed with one
        // of five keys chosen by its position modulo 5, and the interned string goes into its slot
        // of str. The array is published as LABELS only after all slots are filled.
        String[] str = new String[28];
        char[] temp = "".toCharArray();
        for (int i = 0; i < temp.length; i++) {
            switch (i % 5) {
                case 0:
                    temp[i] = (char) (temp[i] ^ 32);
                    continue;
                case 1:
                    temp[i] = (char) (temp[i] ^ 83);
                    continue;
                case 2:
                    temp[i] = (char) (temp[i] ^ 111);
                    continue;
                case 3:
                    temp[i] = (char) (temp[i] ^ 90);
                    continue;
                default:
                    temp[i] = (char) (temp[i] ^ 74);
            }
        }
        str[0] = new String(temp).intern();
        temp = "".toCharArray();
        for (int i = 0; i < temp.length; i++) {
            switch (i % 5) {
                case 0:
                    temp[i] = (char) (temp[i] ^ 32);
                    continue;
                case 1:
                    temp[i] = (char) (temp[i] ^ 83);
                    continue;
                case 2:
                    temp[i] = (char) (temp[i] ^ 111);
                    continue;
                case 3:
                    temp[i] = (char) (temp[i] ^ 90);
                    continue;
                default:
                    temp[i] = (char) (temp[i] ^ 74);
            }
        }
        str[1] = new String(temp).intern();
        temp = "".toCharArray();
        for (int i = 0; i < temp.length; i++) {
            switch (i % 5) {
                case 0:
                    temp[i] = (char) (temp[i] ^ 32);
                    continue;
                case 1:
                    temp[i] = (char) (temp[i] ^ 83);
                    continue;
                case 2:
                    temp[i] = (char) (temp[i] ^ 111);
                    continue;
                case 3:
                    temp[i] = (char) (temp[i] ^ 90);
                    continue;
                default:
                    temp[i] = (char) (temp[i] ^ 74);
            }
        }
        str[2] = new String(temp).intern();
        temp = "".toCharArray();
        for (int i = 0; i < temp.length; i++) {
            switch (i % 5) {
                case 0:
                    temp[i] = (char) (temp[i] ^ 32);
                    continue;
                case 1:
                    temp[i] = (char) (temp[i] ^ 83);
                    continue;
                case 2:
                    temp[i] = (char) (temp[i] ^ 111);
                    continue;
                case 3:
                    temp[i] = (char) (temp[i] ^ 90);
                    continue;
                default:
                    temp[i] = (char) (temp[i] ^ 74);
            }
        }
        str[3] = new String(temp).intern();
        temp = "".toCharArray();
        for (int i = 0; i < temp.length; i++) {
            switch (i % 5) {
                case 0:
                    temp[i] = (char) (temp[i] ^ 32);
                    continue;
                case 1:
                    temp[i] = (char) (temp[i] ^ 83);
                    continue;
                case 2:
                    temp[i] = (char) (temp[i] ^ 111);
                    continue;
                case 3:
                    temp[i] = (char) (temp[i] ^ 90);
                    continue;
                default:
                    temp[i] = (char) (temp[i] ^ 74);
            }
        }
        str[4] = new String(temp).intern();
        temp = "".toCharArray();
        for (int i = 0; i < temp.length; i++) {
            switch (i % 5) {
                case 0:
                    temp[i] = (char) (temp[i] ^ 32);
                    continue;
                case 1:
                    temp[i] = (char) (temp[i] ^ 83);
                    continue;
                case 2:
                    temp[i] = (char) (temp[i] ^ 111);
                    continue;
                case 3:
                    temp[i] = (char) (temp[i] ^ 90);
                    continue;
                default:
                    temp[i] = (char) (temp[i] ^ 74);
            }
        }
        str[5] = new String(temp).intern();
        temp = "".toCharArray();
        for (int i = 0; i < temp.length; i++) {
            switch (i % 5) {
                case 0:
                    temp[i] = (char) (temp[i] ^ 32);
                    continue;
                case 1:
                    temp[i] = (char) (temp[i] ^ 83);
                    continue;
                case 2:
                    temp[i] = (char) (temp[i] ^ 111);
                    continue;
                case 3:
                    temp[i] = (char) (temp[i] ^ 90);
                    continue;
                default:
                    temp[i] = (char) (temp[i] ^ 74);
            }
        }
        str[6] = new String(temp).intern();
        temp = "".toCharArray();
        for (int i = 0; i < temp.length; i++) {
            switch (i % 5) {
                case 0:
                    temp[i] = (char) (temp[i] ^ 32);
                    continue;
                case 1:
                    temp[i] = (char) (temp[i] ^ 83);
                    continue;
                case 2:
                    temp[i] = (char) (temp[i] ^ 111);
                    continue;
                case 3:
                    temp[i] = (char) (temp[i] ^ 90);
                    continue;
                default:
                    temp[i] = (char) (temp[i] ^ 74);
            }
        }
        str[7] = new String(temp).intern();
        temp = "".toCharArray();
        for (int i = 0; i < temp.length; i++) {
            switch (i % 5) {
                case 0:
                    temp[i] = (char) (temp[i] ^ 32);
                    continue;
                case 1:
                    temp[i] = (char) (temp[i] ^ 83);
                    continue;
                case 2:
                    temp[i] = (char) (temp[i] ^ 111);
                    continue;
                case 3:
                    temp[i] = (char) (temp[i] ^ 90);
                    continue;
                default:
                    temp[i] = (char) (temp[i] ^ 74);
            }
        }
        str[8] = new String(temp).intern();
        temp = "".toCharArray();
        for (int i = 0; i < temp.length; i++) {
            switch (i % 5) {
                case 0:
                    temp[i] = (char) (temp[i] ^ 32);
                    continue;
                case 1:
                    temp[i] = (char) (temp[i] ^ 83);
                    continue;
                case 2:
                    temp[i] = (char) (temp[i] ^ 111);
                    continue;
                case 3:
                    temp[i] = (char) (temp[i] ^ 90);
                    continue;
                default:
                    temp[i] = (char) (temp[i] ^ 74);
            }
        }
        str[9] = new String(temp).intern();
        temp = "".toCharArray();
        for (int i = 0; i < temp.length; i++) {
            switch (i % 5) {
                case 0:
                    temp[i] = (char) (temp[i] ^ 32);
                    continue;
                case 1:
                    temp[i] = (char) (temp[i] ^ 83);
                    continue;
                case 2:
                    temp[i] = (char) (temp[i] ^ 111);
                    continue;
                case 3:
                    temp[i] = (char) (temp[i] ^ 90);
                    continue;
                default:
                    temp[i] = (char) (temp[i] ^ 74);
            }
        }
        str[10] = new String(temp).intern();
        temp = "".toCharArray();
        for (int i = 0; i < temp.length; i++) {
            switch (i % 5) {
                case 0:
                    temp[i] = (char) (temp[i] ^ 32);
                    continue;
                case 1:
                    temp[i] = (char) (temp[i] ^ 83);
                    continue;
                case 2:
                    temp[i] = (char) (temp[i] ^ 111);
                    continue;
                case 3:
                    temp[i] = (char) (temp[i] ^ 90);
                    continue;
                default:
                    temp[i] = (char) (temp[i] ^ 74);
            }
        }
        str[11] = new String(temp).intern();
        temp = "".toCharArray();
        for (int i = 0; i < temp.length; i++) {
            switch (i % 5) {
                case 0:
                    temp[i] = (char) (temp[i] ^ 32);
                    continue;
                case 1:
                    temp[i] = (char) (temp[i] ^ 83);
                    continue;
                case 2:
                    temp[i] = (char) (temp[i] ^ 111);
                    continue;
                case 3:
                    temp[i] = (char) (temp[i] ^ 90);
                    continue;
                default:
                    temp[i] = (char) (temp[i] ^ 74);
            }
        }
        str[12] = new String(temp).intern();
        temp = "".toCharArray();
        for (int i = 0; i < temp.length; i++) {
            switch (i % 5) {
                case 0:
                    temp[i] = (char) (temp[i] ^ 32);
                    continue;
                case 1:
                    temp[i] = (char) (temp[i] ^ 83);
                    continue;
                case 2:
                    temp[i] = (char) (temp[i] ^ 111);
                    continue;
                case 3:
                    temp[i] = (char) (temp[i] ^ 90);
                    continue;
                default:
                    temp[i] = (char) (temp[i] ^ 74);
            }
        }
        str[13] = new String(temp).intern();
        temp = "".toCharArray();
        for (int i = 0; i < temp.length; i++) {
            switch (i % 5) {
                case 0:
                    temp[i] = (char) (temp[i] ^ 32);
                    continue;
                case 1:
                    temp[i] = (char) (temp[i] ^ 83);
                    continue;
                case 2:
                    temp[i] = (char) (temp[i] ^ 111);
                    continue;
                case 3:
                    temp[i] = (char) (temp[i] ^ 90);
                    continue;
                default:
                    temp[i] = (char) (temp[i] ^ 74);
            }
        }
        str[14] = new String(temp).intern();
        temp = "".toCharArray();
        for (int i = 0; i < temp.length; i++) {
            switch (i % 5) {
                case 0:
                    temp[i] = (char) (temp[i] ^ 32);
                    continue;
                case 1:
                    temp[i] = (char) (temp[i] ^ 83);
                    continue;
                case 2:
                    temp[i] = (char) (temp[i] ^ 111);
                    continue;
                case 3:
                    temp[i] = (char) (temp[i] ^ 90);
                    continue;
                default:
                    temp[i] = (char) (temp[i] ^ 74);
            }
        }
        str[15] = new String(temp).intern();
        temp = "".toCharArray();
        for (int i = 0; i < temp.length; i++) {
            switch (i % 5) {
                case 0:
                    temp[i] = (char) (temp[i] ^ 32);
                    continue;
                case 1:
                    temp[i] = (char) (temp[i] ^ 83);
                    continue;
                case 2:
                    temp[i] = (char) (temp[i] ^ 111);
                    continue;
                case 3:
                    temp[i] = (char) (temp[i] ^ 90);
                    continue;
                default:
                    temp[i] = (char) (temp[i] ^ 74);
            }
        }
        str[16] = new String(temp).intern();
        temp = "".toCharArray();
        for (int i = 0; i < temp.length; i++) {
            switch (i % 5) {
                case 0:
                    temp[i] = (char) (temp[i] ^ 32);
                    continue;
                case 1:
                    temp[i] = (char) (temp[i] ^ 83);
                    continue;
                case 2:
                    temp[i] = (char) (temp[i] ^ 111);
                    continue;
                case 3:
                    temp[i] = (char) (temp[i] ^ 90);
                    continue;
                default:
                    temp[i] = (char) (temp[i] ^ 74);
            }
        }
        str[17] = new String(temp).intern();
        temp = "".toCharArray();
        for (int i = 0; i < temp.length; i++) {
            switch (i % 5) {
                case 0:
                    temp[i] = (char) (temp[i] ^ 32);
                    continue;
                case 1:
                    temp[i] = (char) (temp[i] ^ 83);
                    continue;
                case 2:
                    temp[i] = (char) (temp[i] ^ 111);
                    continue;
                case 3:
                    temp[i] = (char) (temp[i] ^ 90);
                    continue;
                default:
                    temp[i] = (char) (temp[i] ^ 74);
            }
        }
        str[18] = new String(temp).intern();
        temp = "".toCharArray();
        for (int i = 0; i < temp.length; i++) {
            switch (i % 5) {
                case 0:
                    temp[i] = (char) (temp[i] ^ 32);
                    continue;
                case 1:
                    temp[i] = (char) (temp[i] ^ 83);
                    continue;
                case 2:
                    temp[i] = (char) (temp[i] ^ 111);
                    continue;
                case 3:
                    temp[i] = (char) (temp[i] ^ 90);
                    continue;
                default:
                    temp[i] = (char) (temp[i] ^ 74);
            }
        }
        str[19] = new String(temp).intern();
        temp = "".toCharArray();
        for (int i = 0; i < temp.length; i++) {
            switch (i % 5) {
                case 0:
                    temp[i] = (char) (temp[i] ^ 32);
                    continue;
                case 1:
                    temp[i] = (char) (temp[i] ^ 83);
                    continue;
                case 2:
                    temp[i] = (char) (temp[i] ^ 111);
                    continue;
                case 3:
                    temp[i] = (char) (temp[i] ^ 90);
                    continue;
                default:
                    temp[i] = (char) (temp[i] ^ 74);
            }
        }
        str[20] = new String(temp).intern();
        temp = "".toCharArray();
        for (int i = 0; i < temp.length; i++) {
            switch (i % 5) {
                case 0:
                    temp[i] = (char) (temp[i] ^ 32);
                    continue;
                case 1:
                    temp[i] = (char) (temp[i] ^ 83);
                    continue;
                case 2:
                    temp[i] = (char) (temp[i] ^ 111);
                    continue;
                case 3:
                    temp[i] = (char) (temp[i] ^ 90);
                    continue;
                default:
                    temp[i] = (char) (temp[i] ^ 74);
            }
        }
        str[21] = new String(temp).intern();
        temp = "".toCharArray();
        for (int i = 0; i < temp.length; i++) {
            switch (i % 5) {
                case 0:
                    temp[i] = (char) (temp[i] ^ 32);
                    continue;
                case 1:
                    temp[i] = (char) (temp[i] ^ 83);
                    continue;
                case 2:
                    temp[i] = (char) (temp[i] ^ 111);
                    continue;
                case 3:
                    temp[i] = (char) (temp[i] ^ 90);
                    continue;
                default:
                    temp[i] = (char) (temp[i] ^ 74);
            }
        }
        str[22] = new String(temp).intern();
        temp = "".toCharArray();
        for (int i = 0; i < temp.length; i++) {
            switch (i % 5) {
                case 0:
                    temp[i] = (char) (temp[i] ^ 32);
                    continue;
                case 1:
                    temp[i] = (char) (temp[i] ^ 83);
                    continue;
                case 2:
                    temp[i] = (char) (temp[i] ^ 111);
                    continue;
                case 3:
                    temp[i] = (char) (temp[i] ^ 90);
                    continue;
                default:
                    temp[i] = (char) (temp[i] ^ 74);
            }
        }
        str[23] = new String(temp).intern();
        temp = "".toCharArray();
        for (int i = 0; i < temp.length; i++) {
            switch (i % 5) {
                case 0:
                    temp[i] = (char) (temp[i] ^ 32);
                    continue;
                case 1:
                    temp[i] = (char) (temp[i] ^ 83);
                    continue;
                case 2:
                    temp[i] = (char) (temp[i] ^ 111);
                    continue;
                case 3:
                    temp[i] = (char) (temp[i] ^ 90);
                    continue;
                default:
                    temp[i] = (char) (temp[i] ^ 74);
            }
        }
        str[24] = new String(temp).intern();
        temp = "".toCharArray();
        for (int i = 0; i < temp.length; i++) {
            switch (i % 5) {
                case 0:
                    temp[i] = (char) (temp[i] ^ 32);
                    continue;
                case 1:
                    temp[i] = (char) (temp[i] ^ 83);
                    continue;
                case 2:
                    temp[i] = (char) (temp[i] ^ 111);
                    continue;
                case 3:
                    temp[i] = (char) (temp[i] ^ 90);
                    continue;
                default:
                    temp[i] = (char) (temp[i] ^ 74);
            }
        }
        str[25] = new String(temp).intern();
        temp = "".toCharArray();
        for (int i = 0; i < temp.length; i++) {
            switch (i % 5) {
                case 0:
                    temp[i] = (char) (temp[i] ^ 32);
                    continue;
                case 1:
                    temp[i] = (char) (temp[i] ^ 83);
                    continue;
                case 2:
                    temp[i] = (char) (temp[i] ^ 111);
                    continue;
                case 3:
                    temp[i] = (char) (temp[i] ^ 90);
                    continue;
                default:
                    temp[i] = (char) (temp[i] ^ 74);
            }
        }
        str[26] = new String(temp).intern();
        temp = "".toCharArray();
        for (int i = 0; i < temp.length; i++) {
            switch (i % 5) {
                case 0:
                    temp[i] = (char) (temp[i] ^ 32);
                    continue;
                case 1:
                    temp[i] = (char) (temp[i] ^ 83);
                    continue;
                case 2:
                    temp[i] = (char) (temp[i] ^ 111);
                    continue;
                case 3:
                    temp[i] = (char) (temp[i] ^ 90);
                    continue;
                default:
                    temp[i] = (char) (temp[i] ^ 74);
            }
        }
        str[27] = new String(temp).intern();
        LABELS = str;
    }

    /**
     * Supplies the list of paths to read and the record format used to decode them; the same
     * format object is shared with filePanel and fileDetailPanel.
     */
    protected ImportSettings project;

    /**
     * Returned by getNotifier; nothing else in this panel uses it.
     */
    protected Notifier notifier = new Notifier();

    protected RecordFormatPanel filePanel;

    /**
     * Passed to filePanel together with the record format.
     */
    protected FileEntry fileInfo = new FileEntry();

    /**
     * Written by isInputValid: red for an undefined or incomplete format, blue when the format is
     * complete.
     */
    protected JLabel statusLabel = new JLabel(" ", SwingConstants.CENTER);

    protected JLabel checkLabel = new JLabel(" ");

    protected JButton computeButton;

    /**
     * Runs from 0 to 1000, so loadFile sets it in thousandths of the total record count.
     */
    protected JProgressBar progressBar = new JProgressBar();

    protected JLabel resultLabel = new JLabel("", SwingConstants.CENTER);

    /**
     * Grouped with limitedRadio so only one can be selected; when it is chosen, maxSamples stays
     * at 1000000000.
     */
    protected JRadioButton unlimitedRadio = new JRadioButton(LABELS[18]);

    protected JRadioButton limitedRadio = new JRadioButton(LABELS[12]);

    protected ButtonGroup radioGroup = new ButtonGroup();

    /**
     * Read by computeStatistics only while limitedRadio is selected.
     */
    protected JTextField limitField = new JTextField(LABELS[16]);

    protected JTable sampleTable = new JTable();

    protected JTable referenceTable = new JTable();

    /**
     * Replaced by a new MemTable on every compute; sampleStats is built over it, and its row count
     * appears in the result message.
     */
    protected DataTable sampleData;

    protected StatsCollector sampleStats;

    /**
     * Replaced by a new MemTable on every compute and wrapped by referenceStats; it is plotted
     * with plus markers.
     */
    protected DataTable referenceData;

    protected StatsCollector referenceStats;

    /**
     * Holds a count of decoded rows, not bytes. loadFile adds each chunk's row count to it, across
     * all files of one compute.
     */
    protected long bytesRead = 0L;

    /**
     * Holds the sum of getRecordCount over every file of the current compute. It is the
     * denominator of the progress value.
     */
    protected long totalBytes = 0L;

    protected JTable sampleStatsTable = new JTable();

    protected JTable referenceStatsTable = new JTable();

    protected MapView plot;

    protected FileDetailPanel fileDetailPanel;

    protected JButton populateButton;

    protected JComboBox<String> fileCombo = new JComboBox<String>();

    /**
     * Caps how many records per file loadFile may start reading. computeStatistics resets it
     * before loading files.
     */
    protected int maxSamples = 1000000000;

    public DataImportPanel(ImportSettings project) {

        super(Orientation.Vertical, 3, null);

        try {

            this.project = project;

            // Turns the record format's enabled flag off before the panels that share it are
            // built.
            this.project.recordFormat.enabled = false;

            // Record-format changes reach onChanged, which re-runs isInputValid. statusLabel
            // already exists at this point because field initializers run before the constructor
            // body.
            this.project.recordFormat.getChangeSupport().addListener(this);

            // First tab: edits the record format against fileInfo.
            this.filePanel = new RecordFormatPanel(this.fileInfo,
                    this.project.recordFormat);

            JTabbedPane tabs = new JTabbedPane();
            tabs.addTab(LABELS[15], this.filePanel);

            // Second tab: the sample limit, compute button, progress bar, result tables and plot.
            tabs.addTab(LABELS[11], this.buildResultsPanel());

            // Third tab: the populate button and file combo above a detail view of the chosen
            // file.
            FormPanel formPanel2 = FormPanel.create(0, null);

            FormPanel formPanel3 = formPanel2.addPanel(3, null, 0);

            this.populateButton = formPanel3.addButton(LABELS[13], this, 0);
            formPanel3.addComponent(this.fileCombo, 10);

            // Choosing a path in the combo calls itemStateChanged, which loads that file into
            // fileDetailPanel.
            this.fileCombo.addItemListener(this);

            this.fileDetailPanel = new FileDetailPanel(new FileEntry(),
                    this.project.recordFormat);

            formPanel2.addComponent(this.fileDetailPanel, 10);

            tabs.addTab(LABELS[14], formPanel2);

            this.addComponent(tabs, 10);

            this.addPanel(0, null, 0).addComponent(this.statusLabel, 10);
            // Enlarges the status font and shows the initial message in red until isInputValid
            // first runs.
            LayoutUtil.adjustFontSize(this.statusLabel, 3);

            this.statusLabel.setForeground(Color.red);
            this.statusLabel.setText(LABELS[17]);

        } catch (Exception ex1) {
            ErrorLogger.log(ex1);
        }
    }

    protected JComponent buildResultsPanel() {

        try {

            FormPanel formPanel5 = FormPanel.create(0, null);

            FormPanel formPanel6 = formPanel5.addPanel(3, null, 0);

            // A shared ButtonGroup makes the two radios exclusive.
            this.radioGroup.add(this.unlimitedRadio);
            this.radioGroup.add(this.limitedRadio);

            formPanel6.addComponent(this.unlimitedRadio, 0);
            formPanel6.addComponent(this.limitedRadio, 0);
            formPanel6.addComponent(this.limitField, 2);

            // Limited is the default, so a compute reads limitField unless unlimited is chosen.
            this.limitedRadio.setSelected(true);

            this.computeButton = formPanel6.addButton(LABELS[27], this, 0);
            formPanel6.addComponent(this.progressBar, 4);
            formPanel6.addComponent(this.resultLabel, 12);

            // Range 0 to 1000 matches the 1000.0 * bytesRead / totalBytes value set in loadFile.
            this.progressBar.setMaximum(1000);
            this.progressBar.setMinimum(0);

            JTabbedPane tabs = new JTabbedPane();

            // Each result table sits in a scroll pane with a visible black grid; computeStatistics
            // swaps their models.
            tabs.addTab(LABELS[25], new JScrollPane(this.sampleTable));

            this.sampleTable.setGridColor(Color.black);
            this.sampleTable.setShowGrid(true);

            tabs.addTab(LABELS[26], new JScrollPane(this.referenceTable));

            this.referenceTable.setGridColor(Color.black);
            this.referenceTable.setShowGrid(true);

            tabs.addTab(LABELS[22], new JScrollPane(this.sampleStatsTable));

            this.sampleStatsTable.setGridColor(Color.black);
            this.sampleStatsTable.setShowGrid(true);

            tabs.addTab(LABELS[23], new JScrollPane(this.referenceStatsTable));

            this.referenceStatsTable.setGridColor(Color.black);
            this.referenceStatsTable.setShowGrid(true);

            // The plot tab shows the layers that updatePlot builds from referenceData and
            // sampleData.
            this.plot = new MapView(false);
            this.plot.setOptions(true, true);

            tabs.addTab(LABELS[24], this.plot);

            formPanel5.addComponent(tabs, 10);

            return formPanel5;

        } catch (Exception ex21) {
            ErrorLogger.log(ex21);
        }

        // Reached only after an exception has been logged.
        return null;
    }

    protected void refreshFileList() {

        try {

            // Clearing raises deselect events, and the item-count guard in itemStateChanged
            // ignores those that arrive while the list is empty.
            this.fileCombo.removeAllItems();

            if (this.project.paths.size() < 1) {

                // With no paths, the detail panel gets a fresh FileEntry instead of keeping the
                // last file shown.
                FileEntry temp = new FileEntry();

                this.fileDetailPanel.showFile(temp);
                return;
            }

            Iterator iter = this.project.paths.iterator();
            while (iter.hasNext()) {
                // Each path must be a String; any other element throws ClassCastException, which
                // is logged and leaves the list partly filled.
                this.fileCombo.addItem((String) iter.next());
            }

            // Makes the first path the selection, so its details show without a further click.
            this.fileCombo.setSelectedIndex(0);

        } catch (Exception ex1) {
            ErrorLogger.log(ex1);
        }
    }

    protected void computeStatistics() {

        try {

            // Empty models clear every result table before loading, so a compute that stops early
            // leaves the tables blank.
            this.sampleTable.setModel(new DefaultTableModel());
            this.referenceTable.setModel(new DefaultTableModel());

            this.sampleStatsTable.setModel(new DefaultTableModel());
            this.referenceStatsTable.setModel(new DefaultTableModel());

            this.progressBar.setValue(0);

            // Fresh tables and collectors each run, so results from an earlier compute never mix
            // in.
            this.sampleData = new MemTable();
            this.sampleData.setName(LABELS[10]);

            this.sampleStats = new StatsCollector(this.sampleData);

            this.referenceData = new MemTable();
            this.referenceData.setName(LABELS[6]);

            this.referenceStats = new StatsCollector(this.referenceData);

            ArrayList<FileEntry> files = new ArrayList<FileEntry>();

            // Both counters restart at zero because loadFile adds to bytesRead across all files of
            // this run.
            this.totalBytes = 0L;
            this.bytesRead = 0L;

            this.resultLabel.setForeground(Color.red);

            // First pass: loads the header of every path and stops the whole compute at the first
            // unreadable file, before any records are read.
            Iterator iter = this.project.paths.iterator();
            while (iter.hasNext()) {

                FileEntry file2 = new FileEntry();

                String path2 = (String) iter.next();

                try {

                    file2.load(path2);

                    if (!(file2.isReadable())) {
                        // The message is the path followed by LABELS[8]; the tables stay empty and
                        // the plot is not updated.
                        this.resultLabel.setText(path2 + LABELS[8]);
                        return;
                    }

                    files.add(file2);

                    // Sums record counts so progress covers all files; for example, files of 3000
                    // and 5000 records give a totalBytes of 8000.
                    this.totalBytes += file2.getRecordCount();

                } catch (Exception ex2) {
                    throw ex2;
                }
            }

            try {

                this.maxSamples = 1000000000;
                if (this.limitedRadio.isSelected()) {
                    // Parses limitField with a fallback of 100000 and limits of 1000 and
                    // 1000000000.
                    this.maxSamples = NumberParser.parseInt(this.limitField,
                            100000, 1000, 1000000000);
                }

            } catch (Exception ex21) {
                throw ex21;
            }

            // Second pass: loads files in list order using the FileEntry objects kept from the
            // first pass.
            iter = files.iterator();
            while (iter.hasNext()) {

                FileEntry file1 = (FileEntry) iter.next();

                long count = this.referenceStats.getCount()
                        + this.sampleStats.getCount();

                try {

                    // Once the two collectors together hold 100000 rows, later files are skipped,
                    // not opened.
                    if (count < 100000L) {
                        this.loadFile(file1);
                    }

                } catch (Exception ex21) {
                    throw ex21;
                }

            }

            // Clears the bar once loading ends, so it does not stay at its last chunk.
            this.progressBar.setValue(0);

            long count2 = this.referenceStats.getCount()
                    + this.sampleStats.getCount();

            try {

                // At least one collected row selects the blue result message; otherwise the red
                // LABELS[7] is shown.
                if (count2 >= 1L) {

                    this.resultLabel.setForeground(Color.blue);
                    // LABELS[9] is filled with the sample row count, the reference row count and
                    // totalBytes cast to int.
                    this.resultLabel.setText(String.format(LABELS[9],
                            this.sampleData.getRowCount(),
                            this.referenceData.getRowCount(),
                            (int) this.totalBytes));

                } else {

                    this.resultLabel.setForeground(Color.red);
                    this.resultLabel.setText(LABELS[7]);

                }

            } catch (Exception ex21) {
                throw ex21;
            }

            // Each table gets a SurveyTableModel over its data or stats table, filled only after
            // all loading is done.
            this.sampleTable.setModel(new SurveyTableModel(this.sampleData));
            this.referenceTable.setModel(new SurveyTableModel(
                    this.referenceData));

            this.sampleStatsTable.setModel(new SurveyTableModel(
                    this.sampleStats.getTable()));

            this.referenceStatsTable.setModel(new SurveyTableModel(
                    this.referenceStats.getTable()));

            // The plot is rebuilt last, from the same two data tables.
            this.updatePlot();

        } catch (Exception ex1) {
            ErrorLogger.log(ex1);
        }
    }

    protected void updatePlot() {

        try {

            // Removes earlier layers so repeated computes do not stack plots.
            this.plot.getContext().clearLayers();
            this.plot.setCaption(LABELS[1]);

            // The reference layer uses plus markers; the sample layer added next uses X markers.
            // Both plot LABELS[2] against LABELS[0], so the two sets share axes.
            MapLayer layer = new MapLayer();

            layer.setData(this.referenceData);

            layer.setTitle(LABELS[1]);
            layer.markersVisible = true;
            layer.markerSize = 3;
            layer.markerStyle = MarkerStyle.Plus;

            layer.setXColumn(LABELS[2]);
            layer.setYColumn(LABELS[0]);

            this.plot.getContext().addLayer(layer, -9999);

            // A new MapLayer is needed because the first one has already been handed to the
            // context.
            layer = new MapLayer();

            layer.setData(this.sampleData);

            layer.setTitle(LABELS[1]);
            layer.markersVisible = true;
            layer.markerSize = 3;
            layer.markerStyle = MarkerStyle.X;

            layer.setXColumn(LABELS[2]);
            layer.setYColumn(LABELS[0]);

            this.plot.getContext().addLayer(layer, -9999);

        } catch (Exception ex1) {
            ErrorLogger.log(ex1);
        }

        // A separate try block lets the layer kind and the refresh run even when building the
        // layers failed.
        try {

            this.plot.getContext().getOptions().setLayerKind(LayerKind.Basemap);

            this.plot.getContext().refresh();

        } catch (Exception ex2) {
            ErrorLogger.log(ex2);
        }
    }

    protected void loadFile(FileEntry file1) {

        try {

            // Holds one chunk of decoded records at a time; its schema is set from the record
            // format, so decode fills columns in the order the format defines.
            Table temp = new Table();

            this.project.recordFormat.configure(temp.getSchema());

            // Records per chunk; the buffer below holds that many records.
            int bufferSize = 2000;
            int start = 0;
            int packed = file1.getRecordSize();

            // Capacity is record size times 2000; for example, 240-byte records need a 480000-byte
            // buffer.
            ByteBuffer buffer = Buffers.allocate(0, packed * bufferSize);

            // Multi-byte fields are read in the byte order given by the file header.
            buffer.order(file1.getHeader().byteOrder);

            RandomAccessFile reader = new RandomAccessFile(file1.getPath(), "");

            // Starts from rows already collected from earlier files, so the 100000 cap counts
            // across the whole compute.
            long rowCount = this.referenceStats.getCount()
                    + this.sampleStats.getCount();

            // maxSamples only decides whether a chunk may start. A chunk that starts below the
            // limit is read in full: with 4500 records and a limit of 3000, chunks start at 0 and
            // 2000 and read 4000 records.
            int limited = Math.min(file1.getRecordCount(),
                    this.maxSamples);

            while (start < limited) {

                // Stops before reading another chunk once the collectors together hold 100000
                // rows.
                if (rowCount >= 100000L) {
                    break;
                }

                // Inclusive last index, clipped to the file's last record; with 4500 records, the
                // chunk starting at 4000 ends at 4499 and holds 500 rows.
                int end = Math.min(start + bufferSize - 1,
                        file1.getRecordCount() - 1);

                int totalRows = end - start + 1;

                // The table is reused, so each chunk starts from no rows.
                temp.clear(false);

                // The record offset is 3600 plus start times the record size; for example, start
                // 2000 with 240-byte records seeks to 483600.
                if (totalRows >= 1) {

                    // records follow a 3600-byte file header
                    reader.seek(3600L + (long) start * packed);

                    // Reads only the bytes of this chunk's rows into the front of the buffer's
                    // backing array.
                    int nb = totalRows * file1.getRecordSize();

                    reader.read(buffer.array(), 0, nb);

                    for (int i = 0; i < totalRows; i++) {

                        Record rec = temp.addRow();

                        // Record i starts i record sizes into the buffer, and decode writes its
                        // fields into the new row's values.
                        int offset = i * file1.getRecordSize();
                        this.project.recordFormat.decode(buffer, offset,
                                rec.getValues());

                    }

                    // Two Calculator passes over the chunk, differing only in the second column
                    // name and the last argument, before the rows reach the collectors.
                    Calculator.compute(temp, LABELS[20],
                            LABELS[19],
                            0, 1, 0);

                    Calculator.compute(temp, LABELS[20],
                            LABELS[21],
                            0, 1, 1);

                    // The same chunk goes to both collectors.
                    this.sampleStats.add(temp);
                    this.referenceStats.add(temp);

                    // Recounted after each chunk so the check at the top of the loop sees the new
                    // total.
                    rowCount = this.referenceStats.getCount()
                            + this.sampleStats.getCount();
                }

                // Adds the rows of this chunk; a chunk of 2000 out of a total of 8000 sets the bar
                // to 250 of 1000.
                this.bytesRead += temp.getRowCount();
                double progress = 1000.0 * this.bytesRead
                        / this.totalBytes;

                this.progressBar.setValue((int) progress);
                // Loading runs inside the button's event handler, so the bar is painted at once
                // instead of waiting for the handler to return.
                this.progressBar
                        .paintImmediately(0, 0, 1000, 40);

                // Advances by a full chunk even when the last chunk was shorter; the loop
                // condition then ends it.
                start += bufferSize;
            }

            reader.close();

            System.gc();

        } catch (Exception ex1) {
            ErrorLogger.log(ex1);
        }
    }

    @Override
    public void itemStateChanged(ItemEvent event) {

        try {

            // Only the file combo is handled.
            if (event.getSource() != this.fileCombo) {
                return;
            }

            // Skips events raised while the combo is empty, such as those from removeAllItems.
            if (this.fileCombo.getItemCount() < 1) {
                return;
            }

            // The selected path is loaded into a new FileEntry each time and shown in the detail
            // panel.
            String path = (String) this.fileCombo.getSelectedItem();

            FileEntry file = new FileEntry();

            file.load(path);

            this.fileDetailPanel.showFile(file);

        } catch (Exception ex1) {
            ErrorLogger.log(ex1);
        }
    }

    /**
     * Called for record-format changes; re-runs validation so the status label follows each edit.
     */
    public void onChanged(Object sender, Object result) {

        try {
            this.isInputValid();
        } catch (Exception ex2) {
            ErrorLogger.log(ex2);
        }

    }

    @Override
    public void reset() {
    }

    @Override
    public Notifier getNotifier() {
        return this.notifier;
    }

    @Override
    public boolean isInputValid() {

        try {

            // Clears the message first so each check shows only its own result.
            this.statusLabel.setText("");

            // An undefined format puts LABELS[3] on both labels in red and fails validation.
            if (!this.project.recordFormat.isDefined()) {

                this.checkLabel.setForeground(Color.red);
                this.checkLabel.setText(LABELS[3]);

                this.statusLabel.setForeground(Color.red);
                this.statusLabel.setText(LABELS[3]);

                return false;
            }

            // Blanks the check message once the format is defined.
            this.checkLabel.setText(" ");

            // A complete format shows LABELS[4] in blue and passes; a defined but incomplete one
            // shows LABELS[5] in red and fails.
            if (this.project.recordFormat.isComplete()) {

                this.statusLabel.setForeground(Color.blue);
                this.statusLabel.setText(LABELS[4]);

                return true;
            }

            this.statusLabel.setForeground(Color.red);
            this.statusLabel.setText(LABELS[5]);

            return false;

        } catch (Exception ex1) {
            ErrorLogger.log(ex1);
        }

        // Validation fails whenever a check throws.
        return false;
    }

    @Override
    public void applyChanges() {
    }

    /**
     * Refreshing only re-runs validation, updating the status label.
     */
    @Override
    public void refresh() {

        try {
            this.isInputValid();
        } catch (Exception ex1) {
            ErrorLogger.log(ex1);
        }

    }

    @Override
    public void actionPerformed(ActionEvent event) {

        try {

            // The populate button rebuilds the file combo from project.paths, and the compute
            // button runs the whole load and statistics pass on this event.
            if (event.getSource() == this.populateButton) {
                this.refreshFileList();
                return;
            }

            if (event.getSource() == this.computeButton) {
                this.computeStatistics();
                return;
            }

        } catch (Exception ex21) {
            ErrorLogger.log(ex21);
        }

    }

}

/*
 * Shows a modal dialog where the user enters a new name and picks one or more files from the
 * statics folder, then passes both to a ProjectSession. The constructor builds the form, fills the
 * list through refreshList and shows the window. Because the dialog is application-modal,
 * setVisible blocks, so the constructor returns only after the dialog closes, and callers then
 * read getResult. Typing in the NamePanel and changing the list selection both lead to
 * validateSelection, which keeps OK enabled only while the name is valid and a file is selected.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listens to its own two buttons, to the NamePanel's notifier through onChanged and to list
 * selection through valueChanged; all of these except Cancel end in validateSelection.
 */
public class FileSelectDialog extends JDialog implements ActionListener, ValueListener, ListSelectionListener {

    protected JButton okButton = new JButton(STRINGS[7]);
    protected JButton cancelButton = new JButton(STRINGS[10]);
    protected JCheckBox selectCheckBox = new JCheckBox(STRINGS[6]);
    protected NamePanel nameInput = new NamePanel(3);
    protected JList<String> fileList = new JList<String>();
    protected DefaultListModel<String> listModel = new DefaultListModel<String>();
    /**
     * Holds the same names as listModel in the same order, so a selected row index from fileList
     * maps straight back to a file name in actionPerformed.
     */
    protected ArrayList<String> fileNames = new ArrayList<String>();
    /**
     * Stays null until OK succeeds; Cancel or closing the window before that leaves it null, which
     * lets callers tell the outcomes apart.
     */
    protected ProjectSession result = null;

    private static final String[] STRINGS;

    static {
        // string table, each entry masked with a repeating five-value xor
        String[] masked = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "" };
        STRINGS = new String[masked.length];
        for (int idx = 0; idx < masked.length; idx++) {
            char[] chars = masked[idx].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0: mask = 95; break;
                    case 1: mask = 28; break;
                    case 2: mask = 27; break;
                    case 3: mask = 121; break;
                    default: mask = 56; break;
                }
                // Each character is XORed with the key chosen by its position modulo five, so
                // position 7 uses the key at case 2, which is 27.
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            STRINGS[idx] = new String(chars).intern();
        }
    }

    public FileSelectDialog() {
        try {

            getContentPane().setLayout(new BorderLayout());
            FormPanel mainPanel = new FormPanel(Orientation.Vertical, 3, null);

            String topLabelText = STRINGS[9];

            JLabel topLabel = new JLabel(topLabelText);
            topLabel.setBorder(BorderFactory.createRaisedBevelBorder());
            mainPanel.addComponent(topLabel, 0);

            mainPanel.addGap(12);

            mainPanel.addComponent(nameInput, 0);
            nameInput.getChangeNotifier().addListener(this);


            mainPanel.addComponent(new JLabel(STRINGS[5]), 0);

            JScrollPane scrollPanel = new JScrollPane(fileList);
            mainPanel.addComponent(scrollPanel, 10);

            fileList.addListSelectionListener(this);

            FormPanel buttonPanel = new FormPanel(Orientation.Horizontal, 3, null);

            buttonPanel.addComponent(okButton, 0);
            buttonPanel.addComponent(cancelButton, 0);
            okButton.addActionListener(this);
            cancelButton.addActionListener(this);

            buttonPanel.addGap(10);

            buttonPanel.addComponent(selectCheckBox, 0);
            // Starts checked, so true is passed on unless the user clears it before pressing OK.
            selectCheckBox.setSelected(true);

            getContentPane().add(mainPanel,STRINGS[12]);
            getContentPane().add(buttonPanel,STRINGS[11]);

            setModalityType(ModalityType.APPLICATION_MODAL);

            // Closing from the title bar only hides the window and leaves result unchanged, so
            // reload can show it again; OK and Cancel dispose it instead.
            setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
            setSize(350,600);

            setTitle(STRINGS[8]);



            setLocationRelativeTo(null);
            // The list must be filled before the window appears, since setVisible below does not
            // return until the dialog closes.
            refreshList();

            setVisible(true);

            requestFocus();

        } catch(Exception ex) {
            // A failure while building is only logged, so the caller still gets a dialog object,
            // possibly incomplete and with a null result.
            ErrorLogger.log(ex);
        }
    }

    protected void refreshList() {
        boolean disabled = MergeWizard.disabled;
        try {

            // Both collections are cleared together to keep their indices aligned; clearing only
            // one would make OK pick the wrong file.
            listModel.clear();
            fileNames.clear();

            String path = AppContext.getStaticsPath();
            ArrayList<String> names = FileUtil.list(path, false, false);
            // Natural String order is case-sensitive, so for example "Zeta" sorts before "alpha".
            Collections.sort(names);

            for (String name : names) {
                String fullPath = path + "" + name;
                // Only names whose full path exists are added, and they go into both collections
                // at once so the indices stay aligned.
                if (FileUtil.exists(fullPath)) {
                    listModel.addElement(name);
                    fileNames.add(name);
                }
                if (disabled) break;
            }

            fileList.setModel(listModel);

            // Clearing the model drops any selection, so OK has to be rechecked and disabled again
            // after a reload.
            validateSelection();

        } catch(Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    public void valueChanged(ListSelectionEvent e) {
        try {
            validateSelection();
        } catch(Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    public void reload() {
        try {
            refreshList();
            setVisible(true);
            requestFocus();
            validateSelection();
        } catch(Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    /**
     * Returns true only when the name passes NamePanel.validateInput and at least one row is
     * selected, and leaves okButton enabled in exactly that case.
     */
    protected boolean validateSelection() {
        try {

            // Disabling first means every early return and the exception path leave OK disabled;
            // only the success path turns it back on.
            okButton.setEnabled(false);

            if (!nameInput.validateInput()) {
                return false;
            }

            int[] indices = fileList.getSelectedIndices();
            if (indices == null) return false;
            if (indices.length < 1) return false;

            okButton.setEnabled(true);

            return true;

        } catch(Exception ex) {
            ErrorLogger.log(ex);
            return false;
        }
    }

    /**
     * Called by the NamePanel's notifier after each edit of the name field, so OK follows the name
     * as it is typed.
     */
    public void onChanged(Object sender, Object param) {
        try {
            validateSelection();
        } catch(Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    public ProjectSession getResult() { return result; }

    public String getEnteredName() {
        try {
            return nameInput.getEnteredText();
        } catch(Exception ex) {
            ErrorLogger.log(ex);
            // On failure this returns the fallback entry of the string table instead of throwing.
            return STRINGS[4];
        }
    }

    public void actionPerformed(ActionEvent e) {

        boolean disabled = MergeWizard.disabled;

        try {

            if (e.getSource() == okButton) {

                // Validation runs again here, so a click that arrives after the state became
                // invalid does nothing.
                if (!validateSelection()) return;

                // result is set before apply runs, so if apply throws, the exception is logged,
                // result keeps the new session and the dialog stays open.
                result = new ProjectSession();

                ArrayList<String> filesToSelect = new ArrayList<String>();

                // getSelectedIndices returns ascending indices, so with rows 0, 2 and 5 selected
                // the list receives fileNames 0, 2 and 5 in that order.
                int[] selections = fileList.getSelectedIndices();
                for (int idx = 0; idx < selections.length; idx++) {
                    String fileName = fileNames.get(selections[idx]);
                    filesToSelect.add(fileName);
                    if (disabled) break;
                }

                RequestData parameters = new RequestData();

                String path = AppContext.getStaticsPath();

                // The four entries carry the statics path, the entered name, the chosen file names
                // and the checkbox state, each under its own key from the string table.
                parameters.values.put(STRINGS[1], path);
                parameters.values.put(STRINGS[2], nameInput.getEnteredText());
                parameters.values.put(STRINGS[3], filesToSelect);
                parameters.values.put(STRINGS[0], selectCheckBox.isSelected());

                result.apply(parameters);

                this.dispose();
            }

            if (e.getSource() == cancelButton) {
                this.dispose();
            }

        } catch(Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}

/*
 * Lets the user enter a new item name and checks it as it is typed. Each document change in the
 * text field reruns validateInput and then tells listeners through changeNotifier. validateInput
 * checks the name, builds the target path from the folder that mode selects, shows that path in
 * pathLabel and reports the outcome in statusLabel, red for a failure and blue for success. A
 * parent such as FileSelectDialog subscribes to the notifier and calls validateInput itself to
 * decide whether to enable its controls.
 */
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class NamePanel extends GridPanel implements DocumentListener {

    /**
     * Selects the base folder used by validateInput; changing it does not revalidate by itself, so
     * callers must call validateInput afterwards.
     */
    public PathMode mode = PathMode.Statics;

    /**
     * Listeners receive this panel as sender and a null parameter after each text change.
     */
    protected Notifier changeNotifier = new Notifier();
    protected JTextField nameField = new JTextField("");
    protected JLabel statusLabel = new JLabel("", JLabel.LEFT);
    protected JLabel pathLabel = new JLabel("", JLabel.LEFT);

    public static int flag = 0;

    private static final String[] STRINGS;

    static {
        // string table, each entry masked with a repeating five-value xor
        String[] masked = new String[] { "", "", "", "", "", "", "", "", "", "", "", "" };
        STRINGS = new String[masked.length];
        for (int idx = 0; idx < masked.length; idx++) {
            char[] chars = masked[idx].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0: mask = 78; break;
                    case 1: mask = 44; break;
                    case 2: mask = 123; break;
                    case 3: mask = 107; break;
                    default: mask = 82; break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            STRINGS[idx] = new String(chars).intern();
        }
    }

    public NamePanel(int spacing) {
        super(spacing, STRINGS[2]);

        try {
            nameField.getDocument().addDocumentListener(this);

            // idx is the grid row and goes up once per row, so the four rows stack from top to
            // bottom.
            int idx = 0;

            addComponentWeighted(new JLabel(STRINGS[1]), idx, 1, 0.0, 10.0);
            idx++;

            addComponentWeighted(new JLabel(STRINGS[4]), idx, 0, 0.0, 0.0);
            addComponentWeighted(nameField, idx, 1, 0.0, 10.0);
            idx++;

            addComponent(new JLabel(STRINGS[0]), idx, 0);
            addComponentWeighted(statusLabel, idx, 1, 1.0, 10.0);
            idx++;

            addComponentWeighted(new JLabel(STRINGS[3]), idx, 0, 0.0, 0.0);
            addComponentWeighted(pathLabel, idx, 1, 1.0, 10.0);
            LayoutUtil.adjustFontSize(pathLabel, -2);
            idx++;

            // Running validation here makes the status show the result for the initial empty name,
            // which fails the length check.
            validateInput();

        } catch(Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    public Notifier getChangeNotifier() { return changeNotifier; }

    public String getEnteredText() {
        return nameField.getText();
    }

    public boolean validateInput() {
        try {

            String name = nameField.getText();

            // Cleared first so a message from the previous check does not carry over into this
            // one.
            statusLabel.setText("");

            // Names shorter than three characters fail, so "ab" is rejected while "abc" goes on to
            // the character check.
            if (name.length() < 3) {
                statusLabel.setForeground(Color.red);
                statusLabel.setText(STRINGS[10]);
                return false;
            }

            if (!NameValidator.hasValidCharacters(name, true, true, true)) {
                statusLabel.setForeground(Color.red);
                statusLabel.setText(STRINGS[11]);
                return false;
            }

            if (NameValidator.isReserved(name)) {
                statusLabel.setForeground(Color.red);
                statusLabel.setText(STRINGS[8]);
                return false;
            }

            // If mode matches none of the four cases, parentPath stays empty and the name alone is
            // checked as the path.
            String parentPath = "";

            if (mode == PathMode.Statics) {
                parentPath = AppContext.getStaticsPath();
            }
            if (mode == PathMode.AVO) {
                parentPath = AppContext.getAvoPath();
            }
            if (mode == PathMode.Velocity) {
                parentPath = AppContext.getVelocityPath();
            }
            if (mode == PathMode.Geometry) {
                parentPath = AppContext.getGeometryPath();
            }

            String path = parentPath + "" + name;

            // When an earlier check fails, this line is not reached, so pathLabel keeps the path
            // from the last name that got this far.
            pathLabel.setText(path);

            // The parent folder must exist before the target is checked, so a missing parent is
            // reported rather than treated as a free name.
            if (!FileUtil.exists(parentPath)) {
                statusLabel.setForeground(Color.red);
                statusLabel.setText(STRINGS[7]);
                return false;
            }

            // An existing entry with the same path fails, so only names not yet taken in that
            // folder pass.
            if (FileUtil.exists(path)) {
                statusLabel.setForeground(Color.red);
                statusLabel.setText(STRINGS[9]);
                return false;
            }

            statusLabel.setForeground(Color.blue);
            statusLabel.setText(STRINGS[6]);

            return true;

        } catch(Exception ex) {
            ErrorLogger.log(ex);
            // Only the text changes here; the colour stays whatever the previous check set.
            statusLabel.setText(STRINGS[5]);
            return false;
        }
    }

    public void insertUpdate(DocumentEvent e) {
        try {
            // Each of the three document callbacks revalidates before notifying, so listeners that
            // call validateInput see an up-to-date status.
            validateInput();
            changeNotifier.notifyListeners(this,null);
        } catch(Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    public void removeUpdate(DocumentEvent e) {
        try {
            validateInput();
            changeNotifier.notifyListeners(this,null);
        } catch(Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    public void changedUpdate(DocumentEvent e) {
        try {
            validateInput();
            changeNotifier.notifyListeners(this,null);
        } catch(Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}

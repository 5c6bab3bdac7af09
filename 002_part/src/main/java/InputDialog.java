/*
 * Builds a modal dialog with one labelled text field per name passed to the constructor, plus OK
 * and Cancel buttons. Callers show it with showDialog or showWithButtonText. Because the dialog is
 * modal, these block until it closes, and callers then check confirmed. They read each field by
 * the position its name had in the constructor arguments, either as text or as a number that
 * NumberParser parses against a default and a range.
 */
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class InputDialog extends JDialog implements ActionListener {

    protected FormPanel buttonPanel = new FormPanel(Orientation.Horizontal, 3, null);
    protected GridPanel fieldPanel = new GridPanel(3, null);

    protected JButton okButton = new JButton(STRINGS[1]);
    protected JButton cancelButton = new JButton(STRINGS[2]);
    protected ArrayList<JLabel> labels = new ArrayList<JLabel>();
    /**
     * Entry i is the field for the i-th constructor name; all getters and setters index into this
     * list.
     */
    protected ArrayList<JTextField> textFields = new ArrayList<JTextField>();

    /**
     * Set true only by the OK button and reset to false by each show call, so Cancel or a window
     * close leaves it false.
     */
    public boolean confirmed = false;

    private static final String[] STRINGS;

    static {
        // string table, each entry masked with a repeating five-value xor
        String[] masked = new String[] { "", "", "", "" };
        STRINGS = new String[masked.length];
        for (int idx = 0; idx < masked.length; idx++) {
            char[] chars = masked[idx].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0: mask = 37; break;
                    case 1: mask = 9; break;
                    case 2: mask = 38; break;
                    case 3: mask = 20; break;
                    default: mask = 82; break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            STRINGS[idx] = new String(chars).intern();
        }
    }

    public InputDialog(Frame owner, String title, String... fieldName) {
        // The true argument makes the dialog modal over owner.
        super(owner, title, true);

        boolean disabled = SelectionComboBox.disabled;

        try {
            getContentPane().setLayout(new BorderLayout());

            int idx = 0;

            for (String name : fieldName) {
                JLabel label = new JLabel(name);
                labels.add(label);

                JTextField tb = new JTextField("");
                textFields.add(tb);

                // idx++ gives each field its own row, starting at row 0 and following argument
                // order.
                fieldPanel.addRow2(idx++, label, tb);

                if (disabled) break;
            }

            getContentPane().add(fieldPanel, STRINGS[0]);

            okButton.addActionListener(this);
            cancelButton.addActionListener(this);

            buttonPanel.addComponent(okButton, 0);
            buttonPanel.addComponent(cancelButton, 0);

            buttonPanel.addGap(10);

            getContentPane().add(buttonPanel, STRINGS[3]);

            // A window close disposes without touching confirmed, so it acts like Cancel.
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

            pack();


            // pack computes the preferred size; the extra 50 pixels widen the dialog beyond it
            // while keeping the packed height.
            setSize(getSize().width + 50, getSize().height);

            setLocationRelativeTo(null);

        } catch(Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    public void showWithButtonText(String confirmText) {
        try {
            // The new button text stays for later shows as well, since nothing restores it.
            okButton.setText(confirmText);
            confirmed = false;
            // Blocks until OK, Cancel or a window close, because the dialog is modal.
            setVisible(true);
            requestFocus();
        } catch (Exception ex) {
            ErrorLogger.log(ex);


        }
    }

    public void showDialog() {
        try {
            confirmed = false;
            setVisible(true);
            requestFocus();
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    public void setValue(int index, String value) throws Exception {
        try {
            // An index outside the field list makes get throw; the error is logged and then
            // rethrown to the caller.
            JTextField tb = textFields.get(index);
            tb.setText(value);
        } catch(Exception ex) {
            ErrorLogger.log(ex);
            throw ex;
        }
    }

    public String getValue(int index) throws Exception {
        try {
            JTextField tb = textFields.get(index);
            return tb.getText();
        } catch(Exception ex) {
            ErrorLogger.log(ex);
            throw ex;
        }
    }

    public double getDoubleValue(int index, double min, double max,
                                 double defaultValue) throws Exception {
        try {
            JTextField tb = textFields.get(index);
            // defaultValue is passed before min and max here, which is not the order of this
            // method's own parameters.
            return NumberParser.parse(tb, defaultValue,
                    min, max);
        } catch(Exception ex) {
            ErrorLogger.log(ex);
            throw ex;
        }
    }

    public int getIntValue(int index, int min, int max,

                           int defaultValue) throws Exception {
        try {
            JTextField tb = textFields.get(index);
            // Same argument order as the double variant: the default comes first, then the range.
            return NumberParser.parseInt(tb, defaultValue,
                    min, max);
        } catch(Exception ex) {
            ErrorLogger.log(ex);
            throw ex;
        }
    }

    public void actionPerformed(ActionEvent e) {
        try {
            if (e.getSource() == okButton) {
                // confirmed is set before disposing, so the caller sees true once its blocked show
                // call returns.
                confirmed = true;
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

/*
 * Shows a modal dialog where the user edits a small table of records, enters a name and an amount,
 * and saves the table under that name when OK is pressed. The constructor builds a DataSet with
 * two starter records, wraps it in a DataSetTableModel shown in a JTable, and adds a button panel
 * and a field panel. Pressing OK runs validateInput and then validateRows, and only when both pass
 * is the store saved, confirmed set and the dialog disposed. Callers call showDialog, which blocks
 * while the modal dialog is open, and then read getConfirmed, getProjectName and getAmount. All
 * user-visible text comes from the static strings table built when the class loads.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;

/**
 * The dialog receives events from its own buttons and text fields through ActionListener; its
 * ValueListener callback does nothing.
 */
public class ProjectDialog extends JDialog implements ActionListener, ValueListener
{
    JTable table;
    DataSet store;
    DataSetTableModel tableModel;
    JButton okButton;
    JButton cancelButton;
    JTextField nameField;
    JTextField amountField;
    FormPanel bottomPanel;
    FormPanel topPanel;
    /**
     * Stays false until OK passes both validations and saveAs returns, so Cancel or the window
     * close button leaves it false.
     */
    Boolean confirmed = false;

    public ProjectDialog()
    {
        super();

        // Any exception while building the dialog is logged and swallowed, so the constructor
        // never throws and construction stops at the failing step.
        try
        {
            this.getContentPane().setLayout(new BorderLayout());

            // Application modality makes setVisible(true) in showDialog block the caller until the
            // dialog is disposed or hidden.
            setModalityType(ModalityType.APPLICATION_MODAL);
            setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
            setSize(800, 600);
            setLocationRelativeTo(null);
            setTitle(strings[4]);

            // The new store starts with one Free and one Base record, so the table has two rows
            // when first shown.
            store = DataSet.create();
            store.addRecord(new DataRecord(ColumnType2.Free, store));
            store.addRecord(new DataRecord(ColumnType2.Base, store));

            tableModel = new DataSetTableModel(store);
            table = new JTable(tableModel);
            // Column 1 gets a combo box listing every ColumnType2 constant, so edits in that
            // column can only pick one of those values.
            TableColumn col = table.getColumnModel().getColumn(1);
            JComboBox typeCombo = new JComboBox();
            for (ColumnType2 type : ColumnType2.values())
            {
                typeCombo.addItem(type);
            }
            col.setCellEditor(new DefaultCellEditor(typeCombo));


            // The column is looked up by its header text; if no header equals strings[3],
            // getColumn throws and the catch below logs it, skipping the rest of the layout.
            table.getColumn(strings[3]).setCellRenderer(new ColumnRenderer());
            table.getColumn(strings[3]).setCellEditor(new CheckBoxCellEditor(new JCheckBox()));

            JScrollPane scrollPane = new JScrollPane(table);

            getContentPane().add(scrollPane, strings[8]);

            // The top panel holds OK and Cancel, which both report to actionPerformed; the bottom
            // panel holds the labelled name and amount fields.
            topPanel = new FormPanel(Orientation.Horizontal,3,null);
            okButton = topPanel.addButton(strings[9], this,3);
            cancelButton = topPanel.addButton(strings[2], this,3);
            bottomPanel = new FormPanel(Orientation.Horizontal,3, null);

            String label2 = strings[6];

            bottomPanel.addLabel(label2 , 0,3);
            nameField = bottomPanel.addTextField(strings[11], this,3);

            label2 = strings[7];
            bottomPanel.addLabel(label2,2,3);

            amountField = bottomPanel.addTextField(strings[5], this,3);

            // In extended mode the amount field is prefilled from the strings table; otherwise it
            // starts blank.
            if (ProjectContext.getInstance().isExtendedMode())
            {
                amountField.setText(strings[0]);
            } else
            {
                amountField.setText("");
            }

            getContentPane().add(topPanel, strings[1]);

            getContentPane().add(bottomPanel, strings[10]);
        } catch (Exception exc)
        {
            ErrorLogger.log(exc);
        }

    }

    public double getAmount()
    {
        // The mode-dependent value is only what is returned when parsing fails: a blank field in
        // extended mode makes parseDouble throw, the exception is logged, and 10.0 is returned,
        // while in normal mode the same input gives 3.0.
        double n = 3.0;

        try
        {
            if (ProjectContext.getInstance().isExtendedMode())
            {
                n = 10.0;
            } else
            {
                n = 3.0;
            }

            n = Double.parseDouble(amountField.getText());
        } catch (Exception exc)
        {
            ErrorLogger.log(exc);
        }

        return n;
    }

    public void showDialog()
    {
        try
        {
            setVisible(true);
            requestFocus();
        } catch (Exception exc)
        {
            ErrorLogger.log(exc);
        }
    }

    public Boolean getConfirmed()
    {
        return confirmed;
    }

    /**
     * Checks run in order: at least three characters, NameValidator syntax, not reserved, and no
     * existing DataSet of that name. The first failing check shows its message and returns false,
     * so "ab" fails on length before any validator runs. An exception counts as invalid.
     */
    Boolean validateInput()
    {
        try
        {
            String name = nameField.getText();

            if (name == null)
            {
                JOptionPane.showMessageDialog(null, strings[16], "", JOptionPane.ERROR_MESSAGE);
                return false;
            }

            if (name.length() < 3)
            {
                JOptionPane.showMessageDialog(null, strings[16], "", JOptionPane.ERROR_MESSAGE);
                return false;
            }

            if (!NameValidator.isValid(name, true, false))
            {
                JOptionPane.showMessageDialog(null, strings[14], "", JOptionPane.ERROR_MESSAGE);
                return false;
            }

            if (NameValidator.isReserved(name))
            {
                JOptionPane.showMessageDialog(null, strings[15], "", JOptionPane.ERROR_MESSAGE);
                return false;
            }

            if (DataSet.exists(name))
            {
                JOptionPane.showMessageDialog(null, strings[13] , "", JOptionPane.ERROR_MESSAGE);
                return false;
            }

        } catch (Exception exc)
        {
            ErrorLogger.log(exc);
            return false;
        }

        return true;
    }

    public String getProjectName()
    {
        return nameField.getText();
    }


    /**
     * Every record is checked, and invalid keeps the index of the last failing one, so with
     * records 0 and 2 invalid the message names row 3, the 1-based position of the later record.
     */
    Boolean validateRows()
    {
        try
        {
            int count = store.getRecordCount();

            Boolean valid = true;
            int invalid = -1;

            for (int i = 0; i < count; i++)
            {
                DataRecord r = store.getRecord(i);
                if (!r.isValid())
                {
                    invalid = i;
                    valid = false;
                }
            }

            if (!valid)
            {
                JOptionPane.showMessageDialog(
                        null,
                        strings[12] + Integer.toString(invalid + 1),
                        "",
                        JOptionPane.ERROR_MESSAGE
                );
                return false;
            }


        } catch (Exception exc)
        {
            ErrorLogger.log(exc);
            return false;
        }

        return true;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        try
        {
            if (e.getSource() == okButton)
            {
                // The name is read here and passed to saveAs after validation.
                String name = nameField.getText();

                if (!validateInput())
                {
                    return;
                }

                if (!validateRows())
                {
                    return;
                }

                // Saving comes before confirmed is set, so if saveAs throws, the catch logs it and
                // the dialog stays open with confirmed still false.
                store.saveAs(name);

                confirmed = true;
                dispose();
            }

            if (e.getSource() == cancelButton)
            {
                confirmed = false;
                dispose();
            }
        } catch (Exception exc)
        {
            ErrorLogger.log(exc);
        }
    }

    /**
     * Change notifications are accepted and ignored.
     */
    public void onChanged(Object source, Object args)
    {
    }

    /**
     * Built during class initialization, before any constructor runs, so every instance can read
     * it.
     */
    private static final String strings[] = decode(new String[]
            {
                    "", "", "", "", "", "", "", "", "",
                    "", "", "", "", "", "", "", ""
            });

    // Each character is XOR-ed with a five-step repeating key.
    private static String[] decode(String[] encoded)
    {
        // Produces a parallel array: each string's characters are XOR-ed in place with a key
        // picked by position modulo 5, and the result is interned so equal texts share one
        // instance.
        String[] decoded = new String[encoded.length];

        for (int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();

            for (int pos = 0; pos < chars.length; pos++)
            {
                int key;
                // The key repeats every five characters, so position 5 uses the same key as
                // position 0, and applying the same XOR twice restores the input.
                switch (pos % 5)
                {
                    case 0:
                        key = 65;
                        break;
                    case 1:
                        key = 99;
                        break;
                    case 2:
                        key = 16;
                        break;
                    case 3:
                        key = 23;
                        break;
                    default:
                        key = 19;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }

            decoded[n] = new String(chars).intern();
        }

        return decoded;
    }
}

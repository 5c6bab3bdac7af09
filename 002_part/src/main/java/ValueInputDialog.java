/*
 * Modal dialog that asks for a name and, on OK, adds it with a fixed prefix as a new Float column
 * to the current data model's column map. validateInput runs on every text edit and when open is
 * called. It enables OK only when the text has at least three characters, passes NameValidator, is
 * not reserved, and the prefixed alias is not already in the column map. Because the dialog is
 * application-modal, open blocks in setVisible until the dialog is disposed or hidden, after which
 * the caller can read accepted.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ValueInputDialog extends JDialog implements ActionListener, DocumentListener
{
    /**
     * The static string table is filled at class loading, before these instance initializers read
     * it.
     */
    protected JButton okButton     = new JButton(ValueInputDialog.strings[4]);
    protected JButton cancelButton = new JButton(ValueInputDialog.strings[5]);
    protected JTextField inputField  = new JTextField("");
    protected JLabel          statusLabel = new JLabel("");

    /**
     * Reset by open and set true only after OK has added the column; closing the window or
     * pressing Cancel leaves it false.
     */
    public boolean            accepted     = false;

    private static final String[]        strings     = new String[] {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode("")
    };

    // Reverses the XOR scrambling applied to the string table.
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        // Each character is XORed with one of five keys chosen by its position modulo 5; XOR twice
        // with the same key restores the input.
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public ValueInputDialog()
    {
        super();
        try
        {
            getContentPane().setLayout(new BorderLayout());
            
            FormPanel formPanel = new FormPanel(Orientation.Vertical, 3, null);
            GridPanel row = formPanel.addGrid(3, 0);
            
            row.addRow2(0, new JLabel(strings[2]), inputField);
            row.addRow2(1, new JLabel(" "), statusLabel);
            
            inputField.getDocument().addDocumentListener(this);
            formPanel.addGap(10);
            
            FormPanel panel2 = new FormPanel(Orientation.Horizontal, 3, null);
            panel2.addComponent(okButton, 0);
            panel2.addComponent(cancelButton, 0);
            okButton.addActionListener(this);
            cancelButton.addActionListener(this);
            panel2.addGap(10);
            
            // The table entries serve as BorderLayout constraints placing the form and the button
            // row.
            getContentPane().add(formPanel, strings[1]);
            getContentPane().add(panel2, strings[3]);
            
            setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
            // Closing the window only hides it, so accepted stays false as it does for Cancel.
            setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
            pack();
            // Widens the packed size by 100 pixels while keeping the packed height.
            setSize(getSize().width + 100, getSize().height);
            setTitle(strings[0]);
            setLocationRelativeTo(null);
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
        }
    }
    
    protected void validateInput()
    {
        try
        {
            // Disabled first so every early return leaves OK unusable; only the final branch
            // enables it.
            okButton.setEnabled(false);
            String inputValue = inputField.getText();
            
            statusLabel.setText("");
            
            if (inputValue.length() < 3)
            {
                statusLabel.setForeground(Color.red);
                statusLabel.setText(strings[12]);
                return;
            }
            
            if (!NameValidator.isValid(inputValue, true, false))
            {
                statusLabel.setForeground(Color.red);
                statusLabel.setText(strings[10]);
                return;
            }
            
            // Checked after the character rule, so a reserved word gets its own message.
            if (NameValidator.isReserved(inputValue))
            {
                statusLabel.setForeground(Color.red);
                statusLabel.setText(strings[11]);
                return;
            }
            
            String alias = strings[7] + inputValue;
            ColumnMap map = ProjectContext.getInstance().getDataModel().getColumnMap();
            // An alias already present as a column is refused, keeping column names unique through
            // this dialog.
            if (map.indexOf(alias) >= 0)
            {
                statusLabel.setForeground(Color.red);
                statusLabel.setText(strings[9]);
                return;
            }
            
            okButton.setEnabled(true);
            statusLabel.setForeground(Color.blue);
            statusLabel.setText(strings[8] + alias);
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
        }
    }
    
    @Override
    public void insertUpdate(DocumentEvent event)
    {
        try
        {
            validateInput();
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
        }
    }
    @Override
    public void removeUpdate(DocumentEvent event)
    {
        try
        {
            validateInput();
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
        }
    }
    
    @Override
    public void changedUpdate(DocumentEvent event)
    {
        try
        {
            validateInput();
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
        }
    }
    
    public void open()
    {
        try
        {
            // Cleared before showing so an earlier acceptance does not carry over into this one.
            accepted = false;
            // Validating first makes the OK state and status text match the text already in the
            // field.
            validateInput();
            setVisible(true);
            requestFocus();
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
        }
    }
    
    protected boolean canClose()
    {
        return true;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            if (event.getSource() == okButton)
            {
                String inputValue = inputField.getText();
                String alias = strings[7] + inputValue;
                
                ProjectContext context = ProjectContext.getInstance();
                ColumnMap map       = context.getDataModel().getColumnMap();
                // When the map already has a Float column, the user must confirm a reload; any
                // answer but Yes returns with the dialog still open.
                if (map.hasType(ColumnType.Float))
                {
                    if (JOptionPane.showConfirmDialog(null, strings[6], "", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) return;
                    
                    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    try
                    {
                        // A failed reload is ignored, so the cursor is restored and the column is
                        // still added.
                        context.reload();
                    }
                    catch (Exception ex)
                    {
                        
                    }
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
                
                // The map is fetched again so the column goes into the model that is current after
                // any reload, not the one read before it.
                ColumnMap newMap = context.getDataModel().getColumnMap();
                int idx = newMap.addColumn(alias, ColumnType.Float);
                // The new column's value is set to -9999.0 at the index addColumn returned.
                newMap.setValue(idx, -9999.0F);
                
                accepted = true;
                dispose();
            }
            
            if (event.getSource() == cancelButton)
            {
                dispose();
            }
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
        }
    }
}

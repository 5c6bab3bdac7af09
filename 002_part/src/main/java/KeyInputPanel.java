/*
 * Form panel that turns typed text into a prefixed name and stores it in the shared NameSettings
 * only while the input passes. Every text edit, click on the confirm box, refresh or isInputValid
 * call reruns checkInput. checkInput clears settings.name, then rejects input shorter than three
 * characters or refused by NameValidator, then builds the alias and asks LayerLoader whether it
 * already exists. A new alias is accepted at once. An existing alias is accepted only while the
 * confirm box, which is shown just in that case, is ticked.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class KeyInputPanel extends FormPanel implements ItemListener, ActionListener, Refreshable, DocumentListener
{
    protected NameSettings                 settings;
    /**
     * The static string table is filled when the class loads, so these instance initializers can
     * already read it; this field is replaced by the one addTextField returns in the constructor.
     */
    protected JTextField                 inputField   = new JTextField(KeyInputPanel.strings[2]);
    protected JLabel                     statusLabel  = new JLabel("");
    protected JCheckBox                  confirmBox   = new JCheckBox(KeyInputPanel.strings[0]);
    protected Color                      highlightColor = new Color(150, 150, 0);

    private static final String[]                   strings      = new String[] {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode("")
    };

    // Reverses the XOR scrambling applied to the string table.
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        // The key cycles with the character position modulo 5, so positions 0, 5 and 10 share one
        // key, and XOR with the same key twice gives back the input.
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 2;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 100;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public KeyInputPanel(NameSettings settings)
    {
        super(Orientation.Vertical, 3, null);
        
        try
        {
            this.settings = settings;
            
            // The listener is attached to the field addTextField returns, which is the one placed
            // in the panel.
            inputField = addTextField(strings[1], strings[2], null);
            inputField.getDocument().addDocumentListener(this);
            addComponent(statusLabel, 0);
            addComponent(confirmBox, 0);
            
            // Starting unticked means an alias that already exists is refused until the user
            // confirms it.
            confirmBox.setSelected(false);
            confirmBox.addActionListener(this);
            
            addGap(10);
            // Runs the check once so the status text and settings.name match the initial text
            // before any edit.
            checkInput();
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
        }
    }
    
    @Override
    public void refresh()
    {
        try
        {
            checkInput();
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
        }
    }
    
    @Override
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            if (event.getSource() == confirmBox)
            {
                checkInput();
            }
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
        }
    }
    
    @Override
    public void itemStateChanged(ItemEvent event){}

    @Override
    public Notifier getNotifier()
    {
        return null;
    }

    @Override
    public boolean isInputValid()
    {
        return checkInput();
    }

    @Override
    public void reset()
    {
        try
        {
            // Only the validation mode goes back to Normal; the typed text and settings.name are
            // left as they are.
            settings.validation = ValidationMode.Normal;
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
        }
    }

    @Override
    public void applyChanges(){}

    public boolean checkInput()
    {
        try
        {
            // Cleared first so every refusing path, including an exception, leaves no name behind;
            // only the two accepting branches set it.
            settings.name = "";
            String inputValue = inputField.getText();
            
            statusLabel.setText("");
            
            // For example "ab" stops here, while "abc" goes on to the character check.
            if (inputValue.length() < 3)
            {
                statusLabel.setForeground(Color.red);
                statusLabel.setText(strings[6]);
                return false;
            }
            
            if (!NameValidator.isValid(inputValue, true, false))
            {
                statusLabel.setForeground(Color.red);
                statusLabel.setText(strings[4]);
                return false;
            }
            
            String alias = strings[5] + inputValue;
            boolean exists = LayerLoader.exists(alias, true, true);
            // The confirm box is shown only when the alias clashes, so it hides again once the
            // text changes to a free alias.
            confirmBox.setVisible(exists);
            
            if (!exists)
            {
                settings.name = alias;
                statusLabel.setForeground(Color.blue);
                statusLabel.setText(String.format(strings[3], alias));
                return true;
            }
            
            // A ticked box means the user accepts reusing the existing alias, which is reported in
            // the highlight color instead of blue.
            if (confirmBox.isSelected())
            {
                settings.name = alias;
                statusLabel.setForeground(highlightColor);
                statusLabel.setText(String.format(strings[8], alias));
                return true;
            }
            else
            {
                statusLabel.setForeground(Color.red);
                statusLabel.setText(String.format(strings[7], alias));
                return false;
            }
        }
        catch (Exception ex)
        {
            // Any failure counts as invalid input, so isInputValid reports false.
            ErrorLogger.log(ex);
            return false;
        }
    }

    @Override
    public void insertUpdate(DocumentEvent event)
    {
        try
        {
            checkInput();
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
            checkInput();
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
        }
    }

    /**
     * Attribute changes rerun the check too, so every kind of document event keeps the status
     * current.
     */
    @Override
    public void changedUpdate(DocumentEvent event)
    {
        try
        {
            checkInput();
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
        }
    }
}

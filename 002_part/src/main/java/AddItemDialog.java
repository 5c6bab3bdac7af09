import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class AddItemDialog extends JDialog implements ActionListener, ItemListener {

    protected FormPanel layoutPanel = new FormPanel(Orientation.Horizontal, 3, null);
    protected GridPanel gridPanel = new GridPanel(3, null);
    protected JButton okButton = new JButton(strings[10]);
    protected JButton cancelButton = new JButton(strings[8]);
    protected JCheckBox firstCheckBox = new JCheckBox(strings[3]);
    protected JCheckBox secondCheckBox = new JCheckBox(strings[11]);
    protected JTextField nameField = new JTextField("");
    protected JComboBox<String> typeCombo = new JComboBox<String>();
    protected DataService dataService;
    protected String type;
    
    // set when the dialog offers adding the column to both tables
    protected boolean optionsEnabled = false;
    protected DataTable primaryTable = null;
    protected DataTable secondaryTable = null;
    private static final String[] strings;

    static {
        String[] strs = new String[12];
        int stringIndex = 0;
        String current = "";
        int key = -1;
        outer:
        while (true) {
            int op = key;
            char[] oldChars = current.toCharArray();
            int len = oldChars.length;
            int index = 0;
            char[] chars = oldChars;
            int theLength = len;
            boolean loop = true;
            if (len == 1) {
                loop = false;
            }
            while (true) {
                if (loop) {
                    if (theLength <= index) {
                        break;
                    }
                    loop = false;
                    continue;
                }
                char[] tempCharArray = chars;
                int i = index;
                while (true) {
                    char c = tempCharArray[i];
                    char c2;
                    switch (index % 5) {
                    case 0:
                        c2 = 'S';
                        break;
                    case 1:
                        c2 = '\r';
                        break;
                    case 2:
                        c2 = '.';
                        break;
                    case 3:
                        c2 = 'F';
                        break;
                    default:
                        c2 = '\u0007';
                        break;
                    }
                    tempCharArray[i] = (char)(c ^ c2);
                    index++;
                    if (theLength == 0)
                        break;
                    tempCharArray = chars;
                    i = theLength;
                }
                loop = true;
            }
            String string = new String(chars).intern();
            switch (op) {
            case 0:
                strs[stringIndex] = string;
                stringIndex = 2;
                current = "";
                key = 1;
                break;
            case 1:
                strs[stringIndex] = string;
                stringIndex = 3;
                current = "";
                key = 2;
                break;
            case 2:
                strs[stringIndex] = string;
                stringIndex = 4;
                current = "";
                key = 3;
                break;
            case 3:
                strs[stringIndex] = string;
                stringIndex = 5;
                current = "";
                key = 4;
                break;
            case 4:
                strs[stringIndex] = string;
                stringIndex = 6;
                current = "";
                key = 5;
                break;
            case 5:
                strs[stringIndex] = string;
                stringIndex = 7;
                current = "";
                key = 6;
                break;
            case 6:
                strs[stringIndex] = string;
                stringIndex = 8;
                current = "";
                key = 7;
                break;
            case 7:
                strs[stringIndex] = string;
                stringIndex = 9;
                current = "";
                key = 8;
                break;
            case 8:
                strs[stringIndex] = string;
                stringIndex = 10;
                current = "";
                key = 9;
                break;
            case 9:
                strs[stringIndex] = string;
                stringIndex = 11;
                current = "";
                key = 10;
                break;
            case 10:
                strs[stringIndex] = string;
                strings = strs;
                break outer;
            default:
                strs[stringIndex] = string;
                stringIndex = 1;
                current = "";
                key = 0;
            }
        }
    }

    public AddItemDialog(String forType, Frame parent, String title,
            DataService dataService, DataTable primaryTable, DataTable secondaryTable) {
        super(parent, title, true);
        try {
            this.primaryTable = primaryTable;
            this.secondaryTable = secondaryTable;
            
            this.dataService = dataService;
            type = forType;
            
            optionsEnabled = (forType.equalsIgnoreCase(strings[4]) || forType.equalsIgnoreCase(strings[0]));
            
            getContentPane().setLayout(new BorderLayout());
            getContentPane().add(gridPanel, strings[6]);
            
            int gridy = 0;
            
            if (optionsEnabled) {
                gridPanel.addComponentWeighted(firstCheckBox, gridy, 1, 1.0, 5.0);
                firstCheckBox.setSelected(true);
                
                ++gridy;
                gridPanel.addComponentWeighted(secondCheckBox, gridy, 1, 1.0, 5.0);
                secondCheckBox.setSelected(true);
                
                ++gridy;
            }
            
            gridPanel.addComponentWeighted(new JLabel(strings[2]), gridy, 0, 1.0, 1.0);
            gridPanel.addComponentWeighted(nameField, gridy, 1, 1.0, 5.0);
            
            ++gridy;
            gridPanel.addComponentWeighted(new JLabel(strings[7]), gridy, 0, 1.0, 1.0);
            gridPanel.addComponentWeighted(typeCombo, gridy, 1, 1.0, 5.0);
            
            // Create dropdown
            typeCombo.setEditable(false);
            typeCombo.addItem(strings[9]);
            typeCombo.addItem(strings[5]);
            typeCombo.setSelectedIndex(1);
            
            layoutPanel.addComponent(okButton, 0);
            layoutPanel.addComponent(cancelButton, 0);
            layoutPanel.addGap(12);
            
            okButton.addActionListener(this);
            cancelButton.addActionListener(this);
            
            getContentPane().add(layoutPanel, strings[1]);
            
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            pack();
            setLocationRelativeTo(null);
            setVisible(true);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void itemStateChanged(ItemEvent ev) {
        // nothing to do
    }

    protected boolean submit() {
        try {
            ColumnType type = ColumnType.Double;
            
            if (typeCombo.getSelectedIndex() == 0) {
                type = ColumnType.Int;
            }
            
            String name = LayerLoader.clean(
                    nameField.getText(), true, false);
            
            if (name.length() < 1) {
                nameField.setText("");
                return false;
            }
            
            if (optionsEnabled) {
                if (secondCheckBox.isSelected()) {
                    if (secondaryTable != null) {
                        secondaryTable.addColumn(name, type);
                    }
                    
                    dataService.addColumn(strings[0], name, type);
                }
                
                if (firstCheckBox.isSelected()) {
                    if (primaryTable != null) {
                        primaryTable.addColumn(name, type);
                    }
                    
                    dataService.addColumn(strings[4], name, type);
                }
            } else {
                dataService.addColumn(this.type, name, type);
            }
            
            EventBus.post(EventType.ColumnsModified, null, null);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return false;
        }
        
        return true;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        try {
            if (ev.getSource() == okButton) {
                if (submit()) {
                    dispose();
                }
            } else if (ev.getSource() == cancelButton) {
                dispose();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}

/*
 * Shows a modal dialog that copies values from a chosen external data table into a column of an
 * internal table, matching rows by an integer ID column on each side. The constructor picks the
 * internal table from the mode and table name, fills the selectors, and reloads the external
 * column lists whenever the external table selection changes. On OK, applyChanges checks the
 * target column and the uniqueness of the internal IDs. It can first fill the whole target column
 * with one value, then overwrites rows whose ID appears in the external table. In Geometry and
 * Import mode it saves that column through the data service. The dialog closes only when this
 * succeeds.
 */
import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class SourceTableDialog extends JDialog implements ValueListener, ActionListener
{
    /**
     * mode decides both how table is chosen in the constructor and whether applyChanges saves the
     * column.
     */
    protected Registry mode;   
    protected String tableName;    
    protected ProjectContext context;
    /**
     * The internal table whose target column is written; it is set in the constructor and read by
     * applyChanges.
     */
    protected DataTable table;
    /**
     * These initialisers read the static strings table, which class initialisation has already
     * filled.
     */
    protected JButton cancelButton = new JButton(strings[9]);  
    protected JButton okButton = new JButton(strings[14]);  
    protected SelectionComboBox nameSelector = new SelectionComboBox();
    protected SelectionComboBox firstSelector = new SelectionComboBox();
    protected SelectionComboBox secondSelector = new SelectionComboBox();
    protected SelectionComboBox thirdSelector = new SelectionComboBox();
    protected SelectionComboBox fourthSelector = new SelectionComboBox();
    protected JCheckBox applyValueCheck = new JCheckBox(strings[0]);
    protected JTextField valueField = new JTextField(strings[8]);
    
    public SourceTableDialog(Registry mode_, String tableName_)
    {  
		try 
        {	
             mode = mode_;
             tableName = tableName_;
             context = ProjectContext.getInstance();
             getContentPane().setLayout(new BorderLayout());
             
             FormPanel firstForm = new FormPanel(Orientation.Vertical, 3, null);   
             GridPanel firstSelectionRow = firstForm.addGrid(3, strings[3], 0);  
             int sc = 0;
             firstSelectionRow.addRow2(sc++, new JLabel(strings[7]), nameSelector); // External data table
             firstSelectionRow.addRow2(sc++, new JLabel(strings[11]), secondSelector); // External ID column to match on
             firstSelectionRow.addRow2(sc++, new JLabel(strings[2]), firstSelector); // External value column
             // Registers this dialog so that onChanged runs when the external table selection
             // changes.
             nameSelector.getNotifier().addListener(this);
             
             // If editing geometry table, setup internal table 
             if (mode == Registry.Geometry)
             {
                 // Names are compared ignoring case; in Geometry mode the name picks the primary
                 // or the secondary table.
                 if (tableName.equalsIgnoreCase(strings[13]))
                     table = context.getPrimaryTable();

                 if (tableName.equalsIgnoreCase(strings[6]))
                 {
                     table = context.getSecondaryTable();                 
                 }
             }
             
             // If editing data from import table, setup interna table
             if (mode == Registry.Import)
             {
                 // In Import mode the internal table is loaded through a data service query built
                 // from a fixed prefix plus the table name.
                 table = context.getDataService().query(tableName, strings[5] + tableName, Labels.DEFAULT);
             }
             
             GridPanel correctForm = firstForm.addGrid(3, strings[15], 0); 
             
             sc = 0;             
             correctForm.addRow2(sc++, new JLabel(strings[11]), fourthSelector); // Preexisting User ID column
             correctForm.addRow2(sc++, new JLabel(strings[2]), thirdSelector); // Column to write matched values to
             correctForm.addRow2(sc++, new JLabel(" "), applyValueCheck);
             correctForm.addRow2(sc++, new JLabel(strings[1]), valueField);             
             applyValueCheck.setSelected(false);
             applyValueCheck.addActionListener(this);
             // table must have been set by one of the branches above; otherwise this call throws,
             // the exception is logged, and the dialog is never shown.
             fourthSelector.setItems(table.getColumnNames()); // Populate with preexisting user columns
             thirdSelector.setItems(table.getColumnNames()); 
                  
             nameSelector.setItems(context.getDataService().getTableNames());  // Populate combo box for selecting data tables
             String userTableName = nameSelector.getSelectedValue();
             context.getDataService().getColumnNames(userTableName);  // Sets column names list for selected data table
             
             // Create Panel
             FormPanel buttonForm = new FormPanel(Orientation.Horizontal, 3, null);
             buttonForm.addGap(10);
             buttonForm.addComponent(okButton, 0);         
             buttonForm.addComponent(cancelButton, 0); 
             buttonForm.addGap(10);         
             okButton.addActionListener(this);
             cancelButton.addActionListener(this);
        
             getContentPane().add(firstForm, strings[4]);          
             getContentPane().add(buttonForm, strings[12]);             
             setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
             setDefaultCloseOperation(DISPOSE_ON_CLOSE);
             pack();

             // Fills the external column selectors for whichever table is first selected, then
             // widens the packed size by 200 pixels.
             refreshSelectors();
             setSize(getSize().width+200, getSize().height);
             
             setTitle(strings[10]);
             setLocationRelativeTo(null);
             // Application-modal, so this call blocks until the dialog is disposed.
             setVisible(true);
             requestFocus();
             
        } 
        
        catch (Exception e) { ErrorLogger.log(e); } 
    }  
    
    /**
     * Reloads the external ID and value column lists from the data service for the currently
     * selected external table.
     */
    protected void refreshSelectors()
    {
        try
        {
             String userTableName = nameSelector.getSelectedValue();
             ArrayList<String> columnNames = context.getDataService().getColumnNames(userTableName); // Sets column names list for selected data table                   
             firstSelector.setItems(columnNames);
             secondSelector.setItems(columnNames);

        } catch(Exception e) { ErrorLogger.log(e); }
    }
    
    /**
     * Returns the project's data service, or logs the error and returns null if it cannot be
     * fetched.
     */
    protected DataService getSession() 
    {   
        try { return ProjectContext.getInstance().getDataService(); }
        catch(Exception e) { ErrorLogger.log(e); return null; }
    }    

    @Override
    public void onChanged(Object sender, Object value) 
    {   
        try 
        {
            // Only changes from the external table selector trigger a reload; other senders are
            // ignored.
            if (sender == nameSelector) refreshSelectors();                   
        }
        
        catch(Exception e) { ErrorLogger.log(e); }
    }   
 
    protected boolean applyChanges()
    {
        // The stop flag is read once here; when it is nonzero, each loop below handles only its
        // first row.
        int loopState = LoopControl.stopFlag;
        try
        {
             // Validate target column
             String correctName = thirdSelector.getSelectedValue();
             String userIdName = fourthSelector.getSelectedValue();
             
             // Rejects two target column names, compared ignoring case, before anything is
             // written.
             if (correctName.equalsIgnoreCase(strings[19]) || correctName.equalsIgnoreCase(strings[16]))
             {
                 JOptionPane.showMessageDialog(null, strings[18], " ", JOptionPane.ERROR_MESSAGE);
                 return false;
             }

             // Find internal columns to modify
             int userCol = table.indexOfColumn(userIdName);                 
             // Looks up both internal columns by the names chosen in the lower selectors.
             int correctCol = table.indexOfColumn(correctName);
                              
             // Determine if user ID column contains all unique values
             Index index = new Index();
             // Builds a map from each internal ID to its row; the first repeated ID aborts with an
             // error before any value is written.
             for (int i = 0; i < table.getRowCount(); i++)
             {
                 int id = table.getInt(i, userCol);
                 if (index.contains(id))
                 {
                     JOptionPane.showMessageDialog(null, strings[20], " ", JOptionPane.ERROR_MESSAGE);
                     return false;
                 }         
                 index.put(id, i);  // Add unique ID to index                    
                 if (loopState != 0) break;
             }  
             
             // Apply specified value to all records
             if (applyValueCheck.isSelected())
             {
                 // With the box checked, every row of the target column first gets this value, so
                 // rows with no external match keep it while matched rows are overwritten below.
                 double dv = NumberParser.parse(valueField, -9999.0, -1e20, 1e20);  
                 for (int r = 0; r < table.getRowCount(); r++)
                 {
                     table.setDouble(r, correctCol, dv); 
                     if (loopState != 0) break;
                 }
             }  
             
             // Records from selected external table
             String externalName = nameSelector.getSelectedValue();

             // User columns to match records
             String externalIdName = secondSelector.getSelectedValue();
             String externalColName = firstSelector.getSelectedValue();
             
             // Create External Table to perform analyzation with
             String externalTableDescription = String.format(strings[17], externalIdName, externalColName, externalName);
             // Loads only the external ID and value columns from the selected external table,
             // using the formatted description.
             DataTable externalTable = context.getDataService().query(externalName, externalTableDescription, Labels.DEFAULT); 
             
             int externalIdCol = externalTable.indexOfColumn(externalIdName);
             int externalColCol = externalTable.indexOfColumn(externalColName);
             
             // Begin inserting records
             for (int e = 0; e < externalTable.getRowCount(); e++)
             {
                 // Example: internal IDs 5, 7, 9, the box checked with value 0, and external rows
                 // (7, 3.2) and (11, 1.0) give 0, 3.2, 0; ID 11 has no internal row and is
                 // skipped. If an external ID repeats, the later row's value wins.
                 int extId = externalTable.getInt(e, externalIdCol);                 
                 double extValue = externalTable.getDouble(e, externalColCol);

                 if (index.contains(extId))
                 {
                     int row = index.get(extId);
                     table.setDouble(row, correctCol, extValue);
                 }               
                 if (loopState != 0) break;
             }
             
             // Commit changes
			 if (mode == Registry.Geometry) context.getDataService().saveColumn(table, correctName);
			 // Only Geometry and Import modes save the column; in any other mode the values stay
			 // in memory only.
			 if (mode == Registry.Import) context.getDataService().saveColumn(table, correctName);
            
             // If a step above throws, values already written to table remain in memory without
             // being saved, and false is returned.
             return true;	
        
        } catch(Exception e) { ErrorLogger.log(e); return false; }
    }    
    
   
    @Override
    public void actionPerformed(ActionEvent e) 
    { 
        try
        {
            // OK
            if (e.getSource() == okButton)
            {
                // When applyChanges fails, the dialog stays open so the user can adjust the
                // selections and try again.
                if (!applyChanges()) return;
                dispose();     
            }
            
            // CANCEL
            if (e.getSource() == cancelButton)
            {              
                // Cancel closes without writing; clicks on the check box also come here but match
                // neither button.
                dispose();
            }
            
        } catch(Exception ex) { ErrorLogger.log(ex); }
    }          
    
	// Strings
	private static final String[] strings;
	static {
		// Fills the 21 slots in order: each pass transforms the current text one character at a
		// time, interns the result and stores it at index.
		String[] decoded = new String[21];
		String[] decodedRef = decoded;
		int index = 0;
		String text = "";
		int state = -1;
		label0: 
		while(true){
			int prevState = state;
			char[] chars = text.toCharArray();
			int size = chars.length;
			int i = 0;
			int count = size;
			char[] arr$ = chars;
			boolean flag = size != 1;
			while(true){
				if(!flag){
					char c;
					for(arr$ = chars, c = arr$[i]; true; c = arr$[i]){
						int key;
						switch(i % 5){
						case 0:key = 35;break;
						case 1:key = 72;break;
						case 2:key = 28;break;
						case 3:key = 3;break;
						default:key = 59;break;
						}
						arr$[i] = (char)(c ^ key);
						++i;
						if(count != 0)break;
						arr$ = chars;
						c = arr$[i];
					}
					flag = true;
					continue;
				}
				if(count <= i){
					String s = (new String(chars)).intern();
					count = count;
					// The start state -1 stores slot 0, state k stores slot k+1, and state 19
					// stores slot 20 and ends the loop.
					switch(prevState){
					case 0:decodedRef[index] = s;decodedRef = decoded;index = 2;text = "";state = 1;continue label0;
					case 1:decodedRef[index] = s;decodedRef = decoded;index = 3;text = "";state = 2;continue label0;
					case 2:decodedRef[index] = s;decodedRef = decoded;index = 4;text = "";state = 3;continue label0;
					case 3:decodedRef[index] = s;decodedRef = decoded;index = 5;text = "";state = 4;continue label0;
					case 4:decodedRef[index] = s;decodedRef = decoded;index = 6;text = "";state = 5;continue label0;
					case 5:decodedRef[index] = s;decodedRef = decoded;index = 7;text = "";state = 6;continue label0;
					case 6:decodedRef[index] = s;decodedRef = decoded;index = 8;text = "";state = 7;continue label0;
					case 7:decodedRef[index] = s;decodedRef = decoded;index = 9;text = "";state = 8;continue label0;
					case 8:decodedRef[index] = s;decodedRef = decoded;index = 10;text = "";state = 9;continue label0;
					case 9:decodedRef[index] = s;decodedRef = decoded;index = 11;text = "";state = 10;continue label0;
					case 10:decodedRef[index] = s;decodedRef = decoded;index = 12;text = "";state = 11;continue label0;
					case 11:decodedRef[index] = s;decodedRef = decoded;index = 13;text = "";state = 12;continue label0;
					case 12:decodedRef[index] = s;decodedRef = decoded;index = 14;text = "";state = 13;continue label0;
					case 13:decodedRef[index] = s;decodedRef = decoded;index = 15;text = "";state = 14;continue label0;
					case 14:decodedRef[index] = s;decodedRef = decoded;index = 16;text = "";state = 15;continue label0;
					case 15:decodedRef[index] = s;decodedRef = decoded;index = 17;text = "";state = 16;continue label0;
					case 16:decodedRef[index] = s;decodedRef = decoded;index = 18;text = "";state = 17;continue label0;
					case 17:decodedRef[index] = s;decodedRef = decoded;index = 19;text = "";state = 18;continue label0;
					case 18:decodedRef[index] = s;decodedRef = decoded;index = 20;text = "";state = 19;continue label0;
					case 19:decodedRef[index] = s;break label0;
					default:decodedRef[index] = s;decodedRef = decoded;index = 1;text = "";state = 0;continue label0;
					}
				}
				flag = false;
			}
		}
		strings = decoded;
    }
}

/*
 * Shows a modal dialog with one row per project entry, each holding a label, a text field and an
 * apply button, plus an OK button that closes it. The constructor builds the rows from the entry
 * count and keeps each button and field in two lists at the same index. Pressing a row's button
 * reads that row's number and runs two formatted statements on the data service for the matching
 * column name. It then raises a data-changed notice and writes an activity log entry. Labels and
 * statement templates come from a static string table built when the class is initialised.
 */
import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/*
* Dialog for allowing user to perform batch input of data in certain columns.
*
*/



public class BatchInputDialog extends JDialog implements ActionListener, ValueListener
{
    /**
     * The static strings table is filled during class initialisation, which finishes before any
     * instance exists, so instance field initialisers can index it even though it is declared
     * further down.
     */
    protected JButton okButton = new JButton(strings[6]);
    /**
     * rowButtons and rowFields are parallel lists: index b in each belongs to the same row, and
     * actionPerformed depends on that pairing.
     */
    protected ArrayList<JButton> rowButtons = new ArrayList<JButton>();
    protected ArrayList<JTextField> rowFields = new ArrayList<JTextField>();
    
    public BatchInputDialog()
    {
        super();
        // When breakLoops is set, only the first row is built here and only the first button is
        // checked in actionPerformed.
        boolean breakLoops = ConfigFlags.breakLoops;
		try
        {
            getContentPane().setLayout(new BorderLayout());  
            ProjectContext.getInstance();
            int lc = ProjectContext.getProject().getEntries().getCount(); // Entry count
            
            // Create a label, field and button for each column
            GridPanel colRow = new GridPanel(3);
            // c is the zero-based grid row and ln the one-based number shown in the label; with
            // three entries, rows 0, 1 and 2 are labelled 1, 2 and 3.
            for (int c = 0, ln = 1; ln <= lc; c++, ln++)
            {
                String label = String.format(strings[7], ln);
                JTextField field = new JTextField(strings[10]);
                JButton button = new JButton(strings[9]);
                 
                button.addActionListener(this);
                rowButtons.add(button);
                rowFields.add(field);
                
                colRow.addComponentWeighted(new JLabel(label), c, 0, 1.0, 0.0);
                colRow.addComponentWeighted(field, c, 1, 1.0, 2.0);
                colRow.addComponentWeighted(button, c, 2, 1.0, 0.0);
                // The break comes after the row is added, so even with breakLoops set, one row is
                // always present when the entry count is at least one.
                if (breakLoops) break;
            }
                      
            // Create Panel
            FormPanel buttonForm = new FormPanel(Orientation.Horizontal, 3, null);
            buttonForm.addGap(10);
            buttonForm.addComponent(okButton, 0);         
            buttonForm.addGap(10);         
            okButton.addActionListener(this);
            
            getContentPane().add(colRow, strings[4]);
            getContentPane().add(buttonForm, strings[5]);             
            // Because the dialog is application-modal, setVisible(true) below blocks until it is
            // disposed, so the constructor returns only after the dialog closes.
            setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);

            // Sizing and Show
            pack();
            // Widens the packed size by 100 pixels so the text fields get extra room; height stays
            // as packed.
            setSize(getSize().width+100, getSize().height);         
            setTitle(strings[8]);
            setLocationRelativeTo(null); // Center on Screen
            setVisible(true);
            requestFocus();
        
        } catch(Exception e) { ErrorLogger.log(e); }
    }
    
    public void onChanged(Object sender, Object value) {}
   
    @Override
    public void actionPerformed(ActionEvent e)
    {
        boolean breakLoops = ConfigFlags.breakLoops;
		try
        {
			ProjectContext context = ProjectContext.getInstance();
        
            // Finds the pressed button by identity; its index picks the field to read and the
            // column name.
            for (int b = 0; b < rowButtons.size(); b++)
            {
                if (e.getSource() == rowButtons.get(b))
                {
                    double value = NumberParser.parse(rowFields.get(b), 2000, 10, 50000); 
                    // Column names are looked up one-based, so the button at index 0 uses name 1.
                    String colName = Labels.getName(b+1);
                    String firstStatement = String.format(strings[3], colName, value);
                    // Both statements are run in order with the same column name and parsed value;
                    // if the first throws, the second is skipped and the exception is logged.
                    context.getDataService().execute(firstStatement);
                    String secondStatement = String.format(strings[2], colName, value);
                    context.getDataService().execute(secondStatement);
                    
                    // Activity Log
                    context.fireDataChanged();
                    // The log entry records the column name and the value in Double.toString form,
                    // for example 2500.0.
                    ActivityLog tl = context.getLogBook().createEntry();
                    tl.setTitle(strings[0]);
                    tl.setText(colName + strings[1] + Double.toString(value));                       
                }
                if (breakLoops) break;
            }         
        
            // OK only closes the dialog; values are written only when a row's own button is
            // pressed.
            if (e.getSource() == okButton) dispose();
       
        } catch(Exception ex) { ErrorLogger.log(ex); }
    }
    
	// Strings
	private static final String[] strings;
	static {
		// Fills the 11 slots in order: each pass turns the current text into a string and stores
		// it at index, and text is reset before the next pass.
		String[] decoded = new String[11];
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
						// Each character is XORed with one of five keys chosen by its position
						// modulo 5, so positions 0 and 5 use the same key.
						switch(i % 5){
						case 0:key = 24;break;
						case 1:key = 112;break;
						case 2:key = 118;break;
						case 3:key = 30;break;
						default:key = 83;break;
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
					// prevState decides the next slot: the start state -1 stores slot 0, state k
					// stores slot k+1, and state 9 stores slot 10 and leaves the loop.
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
					case 9:decodedRef[index] = s;break label0;
					default:decodedRef[index] = s;decodedRef = decoded;index = 1;text = "";state = 0;continue label0;
					}
				}
				flag = false;
			}
		}
		strings = decoded;
    }
}

/*
 * Modal settings dialog that holds a content Pane in one layout region and a row of cancel and OK
 * buttons in another. showFor checks the category index against the application's categories and
 * shows an error if it is unknown. Otherwise it has the pane show that category and opens the
 * dialog. Cancel asks the pane to discard changes before hiding, while OK only hides it, so
 * keeping the changes depends on the pane. Button, label, title and region texts come from the
 * decoded table, which static initialisation fills before the field initialisers read it.
 */
import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class SettingsDialog extends JDialog 
    implements ValueListener, ActionListener 
{
	private static final String[] STRINGS;
	
	// decodes the encoded string table
	static {
		String[] decoded = new String[8];
		String[] target = decoded;
		int slot = 0;
		String encoded = "";
		int nextKey = -1;
		// Eight passes of the chained XOR routine: key -1 fills slot 0, keys 0 to 5 fill slots 1
		// to 6, and key 6 fills slot 7 and publishes the array.
		outer: while (true) {
			int key = nextKey;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int end = length;
			char[] buffer = chars;
			int state;
			if (length == 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					char[] work = buffer;
					int index = pos;
					while (true) {
						char ch = work[index];
						int mask;
						switch (pos % 5) {
							case 0:
								mask = 43;
								break;
							case 1:
								mask = 53;
								break;
							case 2:
								mask = 62;
								break;
							case 3:
								mask = 27;
								break;
							default:
								mask = 58;
								break;
						}
						work[index] = (char) (ch ^ mask);
						pos++;
						if ((end = end) != 0) {
							break;
						}
						work = buffer;
						index = end;
					}
					state = 1;
					continue;
				}
				if ((end = end) <= pos) {
					String value = new String(buffer).intern();
					int index = end;
					switch (key) {
						case 0:
							target[slot] = value;
							target = decoded;
							slot = 2;
							encoded = "";
							nextKey = 1;
							continue outer;
						case 1:
							target[slot] = value;
							target = decoded;
							slot = 3;
							encoded = "";
							nextKey = 2;
							continue outer;
						case 2:
							target[slot] = value;
							target = decoded;
							slot = 4;
							encoded = "";
							nextKey = 3;
							continue outer;
						case 3:
							target[slot] = value;
							target = decoded;
							slot = 5;
							encoded = "";
							nextKey = 4;
							continue outer;
						case 4:
							target[slot] = value;
							target = decoded;
							slot = 6;
							encoded = "";
							nextKey = 5;
							continue outer;
						case 5:
							target[slot] = value;
							target = decoded;
							slot = 7;
							encoded = "";
							nextKey = 6;
							continue outer;
						case 6:
							target[slot] = value;
							STRINGS = decoded;
							break outer;
						default:
							target[slot] = value;
							target = decoded;
							slot = 1;
							encoded = "";
							nextKey = 0;
							continue outer;
					}
				}
				state = 0;
			}
		}
	}
	
	/**
	 * Created in the constructor; showFor and the cancel path both call into it.
	 */
	protected Pane content;
	
	protected JButton okButton = new JButton(STRINGS[5]);
	protected JButton cancelButton = new JButton(STRINGS[1]);

	protected JLabel messageLabel = new JLabel(STRINGS[4]);
	
	// ================================================
	// constructors and initialization
	// ================================================

	public SettingsDialog()
	{
		try {
			getContentPane().setLayout(new BorderLayout());
 
			content = new Pane();

			// Gaps pad both ends of the row, and cancel is added before OK, which sets their
			// order.
			FormPanel buttonPane = new FormPanel(Orientation.Horizontal, 3, null);
			buttonPane.addGap(10);
			buttonPane.addComponent(cancelButton, 0);
			buttonPane.addComponent(okButton, 0);								
			buttonPane.addGap(10);

			cancelButton.addActionListener(this);
			okButton.addActionListener(this);

			// Region names come from the decoded table and must be valid BorderLayout constraints.
			getContentPane().add(content, STRINGS[2]);			
			getContentPane().add(buttonPane, STRINGS[0]);
	        
			// Application-modal, so setVisible(true) in showFor blocks until the dialog is hidden.
			setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
			
			// The close box hides the dialog without disposing it and without calling
			// discardChanges, so the dialog can be shown again.
			setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
			
			setSize(1050, 850);
			
			setTitle(STRINGS[3]);

			setLocationRelativeTo(null);

		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	// ================================================
	// methods
	// ================================================

    public void showFor(int categoryIdx)
    {
        try {    
        	ProjectContext.getInstance().getPrimaryTable();
        	
        	// For an unknown index, an error dialog is shown and this dialog stays hidden.
        	if(!AppContext.getInstance().getCategories().contains(categoryIdx)){
        		JOptionPane.showMessageDialog(null, STRINGS[6], STRINGS[7], JOptionPane.ERROR_MESSAGE);
        		
        		return;
        	}    	
        	
        	content.showCategory(categoryIdx);
        	
    		// Because the dialog is modal, this returns only after OK, cancel or close hides it,
    		// so requestFocus runs afterwards.
    		setVisible(true);
    		
    		requestFocus();        	
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        
        }
    }
    
    /**
     * Logs the failure and returns null if the lookup throws.
     */
    protected DataService getDataset(){
    	try {    		
    		return AppContext.getInstance().getDataService();
    	}
    	catch (Exception ex) {
    		ErrorLogger.log(ex);
        
    		return null;
    	}    		
    }
    
	/**
	 * Fulfils ValueListener; notifications are accepted and ignored.
	 */
	public void onChanged(Object sender, Object param){
		try {
			
		}
		catch (Exception ex) {
            ErrorLogger.log(ex);        
        }
	}

	// ================================================
	// event handling
	// ================================================

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			Object s = e.getSource();
			
			// Cancel reverts the pane before hiding; sources other than the two buttons fall
			// through and are ignored.
			if (s == cancelButton) {
				content.discardChanges();
				
				setVisible(false);

				return;
			}

			if (!(s == okButton)) {
				return;
			}

			setVisible(false);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}
}

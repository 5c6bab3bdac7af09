/*
 * Modal dialog that saves the current project under a file name picked from its existing file
 * names. open clears confirmed, fills the chooser and shows the dialog, blocking until the dialog
 * closes. The ok handler saves through ProjectContext, sets confirmed and disposes the dialog.
 * Callers read confirmed after open returns to tell a save from a cancel or a window close.
 */
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class SaveDialog extends JDialog implements ActionListener
{
	protected JButton okButton = new JButton(STRINGS[4]);
	protected JButton cancelButton = new JButton(STRINGS[5]);
	protected SelectionComboBox chooser = new SelectionComboBox();
	
	public boolean confirmed = false;
	
	public SaveDialog()
	{
		try
		{
			getContentPane().setLayout(new BorderLayout());
			
			FormPanel fp = new FormPanel(Orientation.Vertical, 3, null);
			
			fp.addGrid(3, 0).addRow2(0, new JLabel(STRINGS[6]), chooser);
			chooser.setSelectedValue(STRINGS[3]);
			fp.addGap(10);
			
			FormPanel bp = new FormPanel(Orientation.Horizontal, 3, null);
			bp.addComponent(okButton, 0);
			bp.addComponent(cancelButton, 0);
			okButton.addActionListener(this);
			cancelButton.addActionListener(this);
			bp.addGap(10);
			
			getContentPane().add(fp, STRINGS[1]);
			getContentPane().add(bp, STRINGS[2]);
			
			// Application modality is what makes setVisible in open block until dispose or hide.
			setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
			setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
			pack();
			// Widens the packed size by 100 pixels and keeps its height.
			setSize(getSize().width + 100, getSize().height);
			setTitle(STRINGS[0]);
			setLocationRelativeTo(null);
		}
		catch(Exception e) { ErrorLogger.log(e); }
	}

	public void open()
	{
		try
		{
			confirmed = false; //set to true once the ok button has been handled
			
			ArrayList<String> items = ProjectContext.getInstance().getProject().getFileNames();
			chooser.setItems(items);
			
			setVisible(true);
			requestFocus();
		}
		catch(Exception e) { ErrorLogger.log(e); }
	}
	
	protected boolean isInputValid() { return true; }
	
	@Override
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			AppContext c = AppContext.getInstance();
			
			if(event.getSource() == okButton) //user just clicked the 'ok' button
			{
				ProjectContext.getInstance().getProject();
				String filename = chooser.getSelectedValue();
				
				// If save throws, the catch restores the cursor, and the dialog stays open with
				// confirmed still false.
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				ProjectContext.getInstance().save(filename, false);
				setCursor(Cursor.getDefaultCursor());
				
				confirmed = true;
				this.dispose();	
			}
			
			if(event.getSource() == cancelButton) //user just clicked the 'cancel' button
			{
				this.dispose();	
			}	
		}
		catch(Exception e) 
		{ 
			setCursor(Cursor.getDefaultCursor());
			ErrorLogger.log(e); 
		}
		
	}
	
	private static final String[] STRINGS = {
		"","","","","","",""
   };
}

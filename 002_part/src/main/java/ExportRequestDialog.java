/*
 * A modal dialog that gathers an export request from four inputs: a data selection, a save option,
 * an output path picked with a browse button and a second file from a FileChooserField. Any change
 * to these calls refreshOkState, which reruns every check, writes the outcome to the status label
 * and enables OK only when all checks pass. OK rechecks, puts five values into a RequestData,
 * submits it through ProjectContext and disposes the dialog; Cancel only disposes it. Labels,
 * titles and request keys all come from the strings table that the static block fills once.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ExportRequestDialog
extends JDialog
implements ActionListener, ValueListener
{
	
	/**
	 * Field initializers run for each instance, after the static block has already filled strings.
	 */
	protected JButton okButton = new JButton(strings[13]);
	protected JButton cancelButton = new JButton(strings[16]);
	
	protected CheckPanel dataPanel = new CheckPanel(3);
	/**
	 * Created in the constructor. refreshOkState reads it, so it must exist before the first
	 * refresh.
	 */
	protected FileChooserField filePanel;
	protected OptionSelectPanel typeField = new OptionSelectPanel(3, strings[17]);
	
	protected JTextField pathField;
	protected JButton browseButton;
	protected JLabel statusLabel = new JLabel(" ");
	
	
	public ExportRequestDialog()
	{
		try
		{
			getContentPane().setLayout(new BorderLayout());

			

			FormPanel root = new FormPanel(Orientation.Vertical, 3, null);

			root.addComponent(dataPanel, 0);

			root.addComponent(typeField, 0);
			// The dialog registers itself as a ValueListener, so changes in typeField and
			// dataPanel come back through onChanged.
			typeField.getHandler().addListener(this);

			root.addComponent(createPathPanel(), 0);

			filePanel = new FileChooserField(false, false, 3, strings[15], this);
			root.addComponent(filePanel, 10);

			dataPanel.getChangeHandler().addListener(this);
			
			FormPanel bottomPanel = new FormPanel(Orientation.Horizontal, 3, null);
			bottomPanel.addComponent(okButton, 0);
			bottomPanel.addComponent(cancelButton, 0);

			okButton.addActionListener(this);
			cancelButton.addActionListener(this);

			bottomPanel.addGap(10);

			// strings[19] and strings[18] are passed as the BorderLayout constraints for the form
			// and for the button row.
			getContentPane().add(root, strings[19]);

			getContentPane().add(bottomPanel, strings[18]);
			// refreshOkState reads filePanel and pathField, so this call must come after both are
			// created above.
			refreshOkState();

			// While the dialog is shown, it blocks input to the application's other windows, and
			// setVisible does not return until the dialog is hidden or disposed.
			this.setModalityType(ModalityType.APPLICATION_MODAL);
			// Closing from the title bar only hides the dialog, while OK and Cancel dispose it.
			setDefaultCloseOperation(HIDE_ON_CLOSE);
			
			pack();
			// pack sets the height from the content; the width is then fixed at 650.
			setSize(650, getSize().height);
			setTitle(strings[14]);
			setLocationRelativeTo(null);
			
			refreshOkState();
		}
		
		catch(Exception e)
		{
			ErrorLogger.log(e);
		}
	}


	protected JComponent createPathPanel()
	{
		try
		{
			FormPanel root = new FormPanel(Orientation.Vertical, 3, strings[7]);

			FormPanel row1 = root.addPanel(Orientation.Horizontal, 3, null, 0);
			pathField = row1.addTextField("", null, 10);
			// The user cannot type a path; it changes only through the browse button, so the text
			// is always a chooser result or empty.
			pathField.setEditable(false);
			// The FileOpen slot names the button's icon.
			browseButton = Buttons.addButton(row1, DockSlot.FileOpen, "", this);

			FormPanel row2 = root.addPanel(Orientation.Horizontal, 3, null, 0);
			row2.addComponent(statusLabel, 10);

			return root;
		}
		
		catch(Exception e)
		{
			ErrorLogger.log(e);
		}
		
		// Reached only when building fails; the constructor then passes null to addComponent.
		return null;
	}
	
	
	/**
	 * Runs its checks in order and stops at the first failure: empty path, FileUtil.isValidPath,
	 * FileDriver readability, then checkFormat. Each failure writes a red message and returns
	 * false, and success writes strings[8] in blue.
	 */
	protected boolean validatePath()
	{
		try
		{
			String path = pathField.getText();
			// Cleared first, so a message left by an earlier check never stays on screen.
			statusLabel.setText(" ");

			if (path.isEmpty())
			{
				statusLabel.setForeground(Color.red);
				statusLabel.setText(strings[12]);
				return false;
			}

			if (!FileUtil.isValidPath(path))
			{
				statusLabel.setForeground(Color.red);
				statusLabel.setText(strings[10]);
				return false;
			}

			FileDriver driver = new FileDriver();
			driver.setFile(path);
			
			if (!driver.isReadable())
			{
				statusLabel.setForeground(Color.red);
				statusLabel.setText(strings[11]);
				return false;
			}

			String saveMode = typeField.getSelectedOption();
			// The selected option is compared with strings[9], ignoring case; a match makes
			// checkFormat run its append check.
			boolean append = saveMode.equalsIgnoreCase(strings[9]);
			
			boolean ok = driver.checkFormat(append);
			
			if (!ok)
			{
				statusLabel.setForeground(Color.red);
				// A format failure shows the driver's own message instead of a fixed text.
				statusLabel.setText(driver.message);
				return false;
			}

			statusLabel.setForeground(Color.blue);
			statusLabel.setText(strings[8]);
			return true;
		}
		
		catch(Exception e)
		{
			ErrorLogger.log(e);
		}
		
		// An exception is logged and counts as an invalid path.
		return false;
	}
	
	
	public void showDialog()
	{
		try
		{
			// Because the dialog is modal, setVisible returns only after it is hidden or disposed,
			// so the calls below run at that point.
			this.setVisible(true);
			this.requestFocus();
			
			refreshOkState();
		}
		
		catch(Exception e)
		{
			ErrorLogger.log(e);
		}
	}
	
	protected boolean refreshOkState()
	{
		try
		{
			statusLabel.setText(" ");
			// OK is disabled first, so an exception partway through leaves it off.
			okButton.setEnabled(false);
			
			// every check runs so the status label always reflects the path
			boolean ok = true;
			
			if(!dataPanel.hasSelection())
			{
				ok = false;
			}
			
			// validatePath still runs when nothing is selected, so the status label always
			// describes the current path.
			if(!validatePath())
			{
				ok = false;
			}
			
			FileEntry entry = new FileEntry();
			// The entry is loaded from the file field's path on every refresh, and its validity
			// counts toward enabling OK together with the other checks.
			entry.load(filePanel.getPath());
			
			if(!entry.isValid())
			{
				ok = false;
			}
			
			// For example, with data selected and a valid path but an invalid entry, the label
			// shows the blue success text while OK stays disabled.
			okButton.setEnabled(ok);
			return ok;
		}
		
		catch(Exception e)
		{
			ErrorLogger.log(e);
		}
		
		return false;
	}
	
	@Override
	public void onChanged(Object sender, Object info)
	{
		try
		{
			// Every change from the data panel, the option field or the file field reruns the full
			// set of checks.
			refreshOkState();
		}
		
		catch(Exception e)
		{
			ErrorLogger.log(e);
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent ae)
	{
		try
		{
			if (ae.getSource() == browseButton)
			{
				// The chooser offers only the extensions listed in FileDriver.extensions.
				FileNameExtensionFilter filter = new FileNameExtensionFilter(strings[1], FileDriver.extensions);
				String path = FileChooser.chooseFile(strings[5], filter);
				// A cancelled chooser returns null, which leaves the path and the OK state
				// unchanged.
				if (path == null)
				{
					return;
				}

				pathField.setText(path);
				refreshOkState();
			}

			if(ae.getSource() == okButton)
			{
				// The checks run again on OK because the file may have changed since the last
				// refresh. On failure the dialog stays open, with the reason in the status label.
				if(!refreshOkState())return;

				RequestData request = new RequestData();
				String user = ProjectContext.getInstance().getUserName();

				// The five values are stored under keys taken from the strings table: save option,
				// user name, data selection, output path and file field path.
				request.values.put(strings[4], typeField.getSelectedOption());
				request.values.put(strings[2], user);
				request.values.put(strings[6], dataPanel.getSelection());
				request.values.put(strings[0], pathField.getText());
				request.values.put(strings[3], filePanel.getPath());
				
				ProjectContext.getInstance().submit(request);
				// The dialog is disposed after submitting and is not reused.
				this.dispose();
			}
			
			if(ae.getSource() == cancelButton)
			{
				this.dispose();
			}
		}

		
		catch(Exception e)
		{
			ErrorLogger.log(e);
		}
	}
	
	
	/**
	 * Filled once by the static block below, then read by the field initializers and the methods.
	 */
	private static final String[] strings;
	
	// Decodes the XOR-obfuscated string table
	static
	{
		// Twenty slots, which the loop fills from index 0 to 19.
		String strs[] = new String[20];
		String tmp = "";
		int i = -1;
		String[] next = strs;
		int tmpIdx=0;
		
		// Each pass transforms tmp, stores the result in strs at tmpIdx, and then advances the
		// state i and the index. The first pass, with i = -1, matches no case and goes to the code
		// after the switch, which stores at index 0 and moves on. Each case k stores at index k +
		// 1 and sets the next index to k + 2. Case 18 fills index 19, publishes strs and leaves
		// the loop.
		e:for(;;)
		{
			char[] arr = tmp.toCharArray();
			int ay=arr.length;
			
			int enc = 0;
			
			if(ay > 0) do
			{
				int j = arr[enc];
				// Each char is XORed with a key chosen by its position modulo 5, cycling through
				// 96, 23, 108, 89 and 77. Applying the same key sequence twice gives back the
				// input.
				arr[enc] = (char)(j ^ ((enc % 5 == 0) ? 96 : (enc%5 == 1) ? 23 : (enc%5 == 2) ? 108 : (enc%5 == 3) ? 89 : 77));
				
				enc++;
			}
			while(enc < ay);

				
			// intern returns the pooled instance, so equal texts share one String object.
			String ins = (new String(arr)).intern();
			
			switch(i)
			{
				case 0:
				{
					next[tmpIdx]= ins;
					next = strs;
					tmpIdx = 2;
					
					i = 1;
					tmp = "";
					
					
					continue e;
				}
				
				case 1:
				{
					next[tmpIdx] = ins;
					next = strs;
					tmpIdx = 3;
					
					i = 2;
					tmp = "";
					
					
					continue e;
				}
				
				case 2:
				{
					next[tmpIdx] = ins;
					next = strs;
					tmpIdx = 4;
					
					i = 3;
					tmp = "";
					
					
					continue e;
				}
				
				case 3:
				{
					next[tmpIdx] = ins;
					next = strs;
					tmpIdx = 5;
					
					i = 4;
					tmp = "";
					
					
					continue e;
				}
				
				case 4:
				{
					next[tmpIdx] = ins;
					next = strs;
					tmpIdx = 6;
					
					i = 5;
					tmp = "";
					
					
					continue e;
				}
				
				case 5:
				{
					next[tmpIdx] = ins;
					next = strs;
					tmpIdx = 7;
					
					i = 6;
					tmp = "";
					
					
					continue e;
				}
				
				case 6:
				{
					next[tmpIdx] = ins;
					next = strs;
					tmpIdx = 8;
					
					i = 7;
					tmp = "";
					
					
					continue e;
				}
				
				case 7:
				{
					next[tmpIdx] = ins;
					next = strs;
					tmpIdx = 9;
					
					i = 8;
					tmp = "";
					
					
					continue e;
				}
				
				case 8:
				{
					next[tmpIdx] = ins;
					next = strs;
					tmpIdx = 10;
					
					i = 9;
					tmp = "";
					
					
					continue e;
				}
				
				case 9:
				{
					next[tmpIdx] = ins;
					next = strs;
					tmpIdx = 11;
					
					i = 10;
					tmp = "";
					
					
					continue e;
				}
				
				case 10:
				{
					next[tmpIdx] = ins;
					next = strs;
					tmpIdx = 12;
					
					i = 11;
					tmp = "";
					
					
					continue e;
				}
				
				case 11:
				{
					next[tmpIdx] = ins;
					next = strs;
					tmpIdx = 13;
					
					i = 12;
					tmp = "";
					
					
					continue e;
				}
				
				case 12:
				{
					next[tmpIdx] = ins;
					next = strs;
					tmpIdx = 14;
					
					i = 13;
					tmp = "";
					
					
					continue e;
				}
				
				case 13:
				{
					next[tmpIdx] = ins;
					next = strs;
					tmpIdx = 15;
					
					i = 14;
					tmp = "";
					
					
					continue e;
				}
				
				case 14:
				{
					next[tmpIdx] = ins;
					next = strs;
					tmpIdx = 16;
					
					i = 15;
					tmp = "";
					
					
					continue e;
				}
				
				case 15:
				{
					next[tmpIdx] = ins;
					next = strs;
					tmpIdx = 17;
					
					i = 16;
					tmp = "";
					
					
					continue e;
				}
				
				case 16:
				{
					next[tmpIdx] = ins;
					next = strs;
					tmpIdx = 18;
					
					i = 17;
					tmp = "";
					
					
					continue e;
				}
				
				case 17:
				{
					next[tmpIdx] = ins;
					next = strs;
					tmpIdx = 19;
					
					i = 18;
					tmp = "";
					
					
					continue e;
				}
				
				case 18:
				{
					next[tmpIdx] = ins;
					// The final static field strings is assigned only here, once all twenty slots
					// are filled, and exactly once, as Java requires before the block ends.
					strings = strs;
					break e;
				}
				
			}
			
			// Reached only on the first pass, when i is still -1.
			next[tmpIdx] = ins;

			next = strs;
			tmpIdx = 1;
			
			i = 0;
			tmp = "";
			

			continue e;
		}
	}
		
}

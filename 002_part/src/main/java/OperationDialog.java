/*
 * A modal dialog that writes one number into every row of a user-chosen column of the project's
 * data model. showDialog resets the completed flag, reloads the column names, validates the
 * selection and then blocks until the dialog closes, so callers can read completed afterwards.
 * Selector changes reach onChanged, which revalidates so that reserved columns disable OK. OK runs
 * runOperation, which asks for confirmation, fills the column while reporting progress, and
 * commits. Cancel or closing the window leaves completed false.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

public class OperationDialog
		extends
			JDialog
		implements
			ActionListener,
			ItemListener,
			ProgressListener,
			ValueListener {
	protected JButton okButton = new JButton(strings[3]),
			cancelButton = new JButton(strings[8]);
	protected SelectionComboBox selector = new SelectionComboBox();
	protected JTextField valueField = new JTextField("");
	protected JLabel statusLabel = new JLabel(" ");
	protected JProgressBar progressBar = new JProgressBar();
	/**
	 * Set true only after a successful commit in runOperation, and reset by showDialog.
	 */
	public boolean completed = false;

@Override
	public void setProgress(double percent) {
		try {
			// The value is clamped to 0..99.99 and scaled by 10 to fit the bar's maximum of 1000,
			// so 45.67 shows as 456 and 150 shows as 999.
			percent=Math.min(Math.max(percent, 0),99.99);
			progressBar.setValue((int)(percent*10));
			// The fill loop runs on the event dispatch thread, so the bar is painted at once
			// rather than waiting for a repaint that would only come after the loop.
			progressBar.paintImmediately(0, 0, 500, 30);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	public void setStatus(String status){
			
	}
	
	protected DataService getDataSource(){
		try {
			return ProjectContext.getInstance().getDataService();
		}catch(Exception ex){
			ErrorLogger.log(ex);
			return null;
		}
	}
	public OperationDialog() {
		try {
			this.getContentPane().setLayout(new BorderLayout());
			// Configure panel
			FormPanel mainPanel = new FormPanel(Orientation.Vertical, 3,
					null);
			GridPanel row = mainPanel.addGrid(3, null, 0);
			row.addRow2(0, new JLabel(strings[7]), selector);
			row.addRow2(1, new JLabel(strings[9]), this.valueField);
			this.selector.setSelectedValue(strings[2]);
			this.selector.getNotifier().addListener(this);
			mainPanel.addComponent(statusLabel,0);			
			// Matches the tenths-of-a-percent scaling in setProgress.
			this.progressBar.setMaximum(1000);
			mainPanel.addComponent(progressBar,0);
			mainPanel.addGap(10);
			FormPanel buttonPanel = new FormPanel(Orientation.Horizontal, 3,
					null);
			buttonPanel.addComponent(this.okButton, 0);
			buttonPanel.addComponent(cancelButton, 0);
			this.okButton.addActionListener(this);
			this.cancelButton.addActionListener(this);
			buttonPanel.addGap(10);
			// Configure frame
			this.getContentPane().add(mainPanel, strings[6]);
			this.getContentPane().add(buttonPanel, strings[4]);
			this.setModalityType(ModalityType.APPLICATION_MODAL);
			// Closing through the window frame hides the dialog without running anything, so
			// completed stays false.
			this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
			this.pack();
			this.setSize(this.getSize().width+50, this.getSize().height);
			this.setTitle(strings[5]);
			this.setLocationRelativeTo(null);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	@Override
	public void itemStateChanged(ItemEvent arg0) {
	}

	protected void refreshList() {
		try {
			ColumnMap data = ProjectContext.getInstance().getDataModel()
					.getColumnMap();
			ArrayList<String> values = data.getColumnNames();
			this.selector.setItems(values);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}

	}

	public void showDialog() {
		{
			try {
				completed = false;
				// Column names are reloaded each time the dialog is shown, so columns added since
				// the last showing appear.
				this.refreshList();
				this.progressBar.setValue(0);
				// Validation runs before setVisible because a modal dialog blocks there, and the
				// OK button and status text must already match the preselected item.
				this.validateSelection();
				this.setVisible(true);
				this.requestFocus();
			} catch (Exception ex) {
				ErrorLogger.log(ex);
			}

		}

	}

	protected boolean validateSelection() {
		{
			try {
				// A null selection makes equalsIgnoreCase throw. The catch then returns false and
				// leaves the button and status as they were.
				String item = this.selector.getSelectedValue();
				// These columns may not be overwritten
				boolean isReserved = (item.equalsIgnoreCase(strings[14])
						|| item.equalsIgnoreCase(strings[12])
						|| item.equalsIgnoreCase(strings[13])
						|| item.equalsIgnoreCase(strings[11])
						|| item.equalsIgnoreCase(strings[17]) || item
							.equalsIgnoreCase(strings[10]));
				if (isReserved) {
					this.okButton.setEnabled(false);
					this.statusLabel.setText(strings[16]);
					this.statusLabel.setForeground(Color.red);
					return false;
				} else {
					this.statusLabel.setText(strings[15]);
					this.statusLabel.setForeground(Color.black);
					this.okButton.setEnabled(true);
					return true;
				}
			} catch (Exception ex) {
				ErrorLogger.log(ex);
			}
			return false;
		}

	}

	public void onChanged(Object token, Object value) {
		{
			try {
				this.validateSelection();
			} catch (Exception ex) {
				ErrorLogger.log(ex);
			}

		}

	}

	protected void runOperation() {
		{
			try {
				String item, message;
				// Checked again so that a reserved column is not written even if this method is
				// reached while OK is still enabled.
				if (!this.validateSelection())
					return;
				item = this.selector.getSelectedValue();
				message = strings[1] + item + "";
				if(JOptionPane.showConfirmDialog(this, message, strings[0], JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE,null) != JOptionPane.OK_OPTION)return;
				this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

				ColumnMap data = ProjectContext.getInstance().getDataModel()
						.getColumnMap();
				int column = data.indexOf(item);
				ColumnType type = data.typeOf(column);

				// Int and Short columns take the value through parseInt and setInt. Every other
				// type goes through parse, is narrowed to float and is written with setFloat.
				if (type == ColumnType.Int || type == ColumnType.Short) {
					int value = NumberParser.parseInt(valueField, 0, -100000000,
							100000000);

					for (int i = 0; i < data.getRowCount(); i++) {
						data.setInt(i, column, value);
						// Progress is reported every 10000 rows, starting at row 0, so 25000 rows
						// report 0%, 40% and 80%.
						if(i%10000==0)this.setProgress(100.0*i/data.getRowCount());
					}
				} else {
					float value = (float) NumberParser.parse(valueField,
							0, -100000000, 100000000);

					for (int i = 0; i < data.getRowCount(); i++) {
						data.setFloat(i, column, value);
						if(i%10000==0)this.setProgress(100.0*i/data.getRowCount());						
					}

				}
				// Reached only when every row was written. An exception in the loop skips the
				// commit, restores the cursor in the catch, and leaves the dialog open with
				// completed false.
				data.commit();
				this.setCursor(Cursor.getDefaultCursor());
				this.progressBar.setValue(0);
				this.completed = true;
				this.dispose();
			} catch (Exception ex){
				ErrorLogger.log(ex);				
				this.setCursor(Cursor.getDefaultCursor());
			}

		}

	}

@Override
	public void actionPerformed(ActionEvent e) {
		try {
			if (e.getSource() == this.okButton)
				this.runOperation();
			else if (e.getSource() == this.cancelButton)
				this.dispose();

		} catch (Exception ex) {
			this.setCursor(Cursor.getDefaultCursor());
			ErrorLogger.log(ex);
		}
	}

	// UI texts are kept XOR-encoded and decoded once when the class loads
	private static final String[] strings = decode("", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "");

	/**
	 * The key for each character is chosen by its index modulo 5 from this class's five fixed
	 * values, and the result is interned.
	 */
	private static String[] decode(String... encoded) {
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0 :
						key = 9;
						break;
					case 1 :
						key = 95;
						break;
					case 2 :
						key = 95;
						break;
					case 3 :
						key = 68;
						break;
					default :
						key = 34;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			decoded[n] = new String(chars).intern();
		}
		return decoded;
	}
}

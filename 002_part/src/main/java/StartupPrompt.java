/*
 * Lists the entries of the project folder in a modal dialog and records the chosen name in the
 * session map. The constructor blocks in setVisible until a button disposes the dialog, so proceed
 * is settled by the time it returns. With no entries it shows a message and returns before any
 * dialog is built, which leaves proceed false and list null.
 */
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

/**
 * Picks a project saved before to open; its name goes to AppContext.sessionMap. With none saved it
 * says so and does not proceed.
 */
public class StartupPrompt implements ActionListener
{
	public boolean proceed = false;
	public boolean keepOpen = false;

	protected JDialog dialog = new JDialog((Frame)null, true);
	protected JList<String> list;
	protected JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
	protected JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));

	public StartupPrompt(boolean keepOpen)
	{
		this.keepOpen = keepOpen;
		String[] names = AppContext.getProjectFolder().list();
		// list gives null when the folder cannot be read, so a null result and an empty folder
		// both end here, with list left null.
		if (names == null || names.length == 0) {
			JOptionPane.showMessageDialog(null, "No saved project to open.");
			return;
		}
		list = new JList<String>(names);
		// The first name is preselected, so OK works without a click in the list.
		list.setSelectedIndex(0);
		JPanel buttons = new JPanel();
		buttons.add(okButton);
		buttons.add(cancelButton);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		dialog.getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		dialog.getRootPane().setDefaultButton(okButton);
		dialog.pack();
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);
	}

	public void actionPerformed(ActionEvent e)
	{
		// Cancel, or OK with nothing selected, only closes the dialog.
		if (e.getSource() == okButton && list.getSelectedValue() != null) {
			AppContext.getInstance().sessionMap.put(ProjectLauncher.STRINGS[8], list.getSelectedValue());
			proceed = true;
		}
		dialog.dispose();
	}
}

/*
 * Builds a modal dialog with one button per StartAction and shows it from the constructor, which
 * blocks until a button or the close box ends it. The choice is then in action, which stays Cancel
 * if the dialog was just closed.
 */
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * The start dialog: the user picks one of the start actions; Cancel (or closing it) picks Cancel.
 */
public class ModuleState implements ActionListener
{
	// counter FlexlmVendorConfig raises in debug mode
	public static int moduleCount;

	public StartAction action = StartAction.Cancel;
	protected JDialog dialog = new JDialog((Frame)null, true);

	public ModuleState(String className, int osType)
	{
		dialog.getContentPane().setLayout(new GridLayout(0, 1));
		for (StartAction c : StartAction.values()) {
			JButton button = new JButton(c.name());
			button.setActionCommand(c.name());
			button.addActionListener(this);
			dialog.getContentPane().add(button);
		}
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.pack();
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);
	}

	public void actionPerformed(ActionEvent e)
	{
		// Each button's action command is its constant's name, so valueOf maps it back to the
		// constant.
		action = StartAction.valueOf(e.getActionCommand());
		dialog.dispose();
	}
}

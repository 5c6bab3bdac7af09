/*
 * Row made of a label, a path text field, a browse button and, when asked, an export button. All
 * of them report to actionPerformed, which passes the listener either the path now in the field or
 * EXPORT_COMMAND, so the listener tells the two apart by value.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * A labelled path field with a browse button (and an export button where asked); tells its listener of a new path.
 */
public class FileChooserField extends FormPanel implements ActionListener
{
	/**
	 * The class name is sent in place of a path when export is pressed.
	 */
	public static final String EXPORT_COMMAND = FileChooserField.class.getName();

	public boolean required = false;
	protected boolean directories;
	protected ValueListener listener;
	protected JTextField pathField = new JTextField();
	protected JButton browseButton = new JButton(UIManager.getIcon("FileView.directoryIcon"));
	protected JButton exportButton;

	public FileChooserField(boolean directories, boolean export, int spacing, String label, ValueListener listener)
	{
		super(Orientation.Horizontal, spacing, null);
		this.directories = directories;
		this.listener = listener;
		addComponent(new JLabel(label), 0);
		// Only the path field has weight, so it takes all the extra width.
		addComponent(pathField, 10);
		addComponent(browseButton, 0);
		pathField.addActionListener(this);
		browseButton.addActionListener(this);
		if (export)
		{
			exportButton = new JButton(UIManager.getIcon("FileView.floppyDriveIcon"));
			exportButton.addActionListener(this);
			addComponent(exportButton, 0);
		}
	}

	public String getPath()
	{
		return pathField.getText();
	}

	public void setPath(String path)
	{
		pathField.setText(path);
	}

	public void actionPerformed(ActionEvent event)
	{
		try
		{
			// exportButton is null when there is no export button, so this test matches only when
			// one exists.
			if (event.getSource() == exportButton)
			{
				if (listener != null) listener.onChanged(this, EXPORT_COMMAND);
				return;
			}
			if (event.getSource() == browseButton)
			{
				// The dialog starts at the typed path, but prepare then moves it to the last used
				// folder when one is known.
				JFileChooser chooser = new JFileChooser(getPath());
				FileChooser.prepare(chooser);
				if (directories) chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				// Cancelling ends here without telling the listener.
				if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
				FileChooser.finish(chooser);
				setPath(chooser.getSelectedFile().getAbsolutePath());
			}
			// Reached after a browse or after Enter in the path field, so the listener gets the
			// current text, which may be empty.
			if (listener != null) listener.onChanged(this, getPath());
		}
		catch (Exception e)
		{
			// Exceptions from the dialog or the listener are logged, not passed on.
			ErrorLogger.log(e);
		}
	}
}

/*
 * Panel that shows one import file's path in a label along its top; showFile swaps the file and
 * updates the label, and the column set passed in is only stored.
 */
import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows an input file of the import.
 */
public class FileDetailPanel extends JPanel
{
	protected FileEntry file;
	protected ColumnSet format;
	protected JLabel pathLabel = new JLabel();

	public FileDetailPanel(FileEntry file, ColumnSet format)
	{
		super(new BorderLayout());
		this.format = format;
		add(pathLabel, BorderLayout.NORTH);
		showFile(file);
	}

	public void showFile(FileEntry file)
	{
		this.file = file;
		pathLabel.setText(file.getPath());
	}
}

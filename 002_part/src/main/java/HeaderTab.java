/*
 * Wraps a JTable over the model that getHeader returns, in a scroll pane at the centre of a
 * BorderLayout panel.
 */
import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The binary header of an input file: its fields and values, through the file's header model.
 */
public class HeaderTab extends JPanel
{
	public HeaderTab(FileEntry file)
	{
		super(new BorderLayout());
		add(new JScrollPane(new JTable(file.getHeader())), BorderLayout.CENTER);
	}
}

/*
 * Lays out four labels top to bottom in one column, with numbers as plain decimal text and no
 * units or grouping.
 */
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * What an input file is: its path, size in bytes, record size and record count.
 */
public class InfoTab extends JPanel
{
	public InfoTab(FileEntry file)
	{
		super(new GridLayout(0, 1));
		add(new JLabel(file.getPath()));
		add(new JLabel(Long.toString(file.getSize())));
		add(new JLabel(Integer.toString(file.getRecordSize())));
		add(new JLabel(Integer.toString(file.getRecordCount())));
	}
}

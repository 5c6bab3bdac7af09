import javax.swing.JPanel;

/**
 * The record format of an input file: the columns its records are read into.
 */
public class ControlPanel2 extends JPanel
{
	protected FileEntry file;
	protected ColumnSet format;

	public ControlPanel2(FileEntry file, ColumnSet format)
	{
		this.file = file;
		this.format = format;
	}
}

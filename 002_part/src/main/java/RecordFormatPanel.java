/*
 * Shows a vertical form with a file chooser for the layout file and a scrolled table of the input
 * file's header. When the chooser reports a change, the chosen layout is loaded into the shared
 * ColumnSet.
 */
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The record format of an input file: the binary header of the file, and the layout file whose
 * columns its records are read into (loading one tells the format's listeners).
 */
public class RecordFormatPanel extends FormPanel implements ValueListener
{
	protected FileEntry file;
	protected ColumnSet format;
	protected FileChooserField layoutField = new FileChooserField(false, false, 3, null, this);

	public RecordFormatPanel(FileEntry file, ColumnSet format)
	{
		super(Orientation.Vertical, 3, null);
		this.file = file;
		this.format = format;
		try {
			addComponent(layoutField, 0);
			addComponent(new JScrollPane(new JTable(file.getHeader())), 10);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	// a layout file was chosen: its columns become the record format
	public void onChanged(Object sender, Object value)
	{
		try {
			format.load(layoutField.getPath());
			// This is reached only after a successful load, so a failed load tells no listener.
			format.getChangeSupport().notifyListeners(this, null);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
}

/**
 * A column chosen for an export in an ExportDialog: its name, index and type.
 */
public class SelectedEntry
{
	/**
	 * The dialog this entry belongs to, fixed at construction.
	 */
	protected final ExportDialog owner;
	public String name;
	public int column;
	public ColumnType info;

	public SelectedEntry(ExportDialog owner)
	{
		this.owner = owner;
	}
}

/**
 * One entry of an EntryList: its label, the range of days it covers and its rows.
 */
public class ListEntry
{
	public String label;
	/**
	 * range starts as a new IntRange; label and table stay null until assigned.
	 */
	public IntRange range = new IntRange();
	public Table table;
}

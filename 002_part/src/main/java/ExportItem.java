/**
 * One item of a RecordListDialog's export list: the source and element (column) of a value, the byte
 * position of the value in each exported record, and the type it is written as.
 */
public class ExportItem
{
	public String source;
	public String element;
	/**
	 * Offset of this value inside each exported record, counted in bytes.
	 */
	public int bytePosition;
	/**
	 * Int unless it is set otherwise.
	 */
	public ColumnType type = ColumnType.Int;
}

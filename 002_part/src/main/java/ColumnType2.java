/**
 * The kind of a record in a project's list: a free record or a base record.
 */
public enum ColumnType2
{
	/**
	 * DataRecord takes one of these at construction as its type.
	 */
	Free, Base;
}

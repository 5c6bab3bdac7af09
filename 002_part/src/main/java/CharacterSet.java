/**
 * Where a channel's values were taken from: a column of the database, the delay time model, or a table of values.
 */
public enum CharacterSet
{
	/**
	 * Declaration order gives Database ordinal 0, DelayTimeModel 1 and AsciiTable 2.
	 */
	Database, DelayTimeModel, AsciiTable;
}

/**
 * Direction in which a FormPanel lays out its parts.
 */
public enum Orientation
{
	/**
	 * Horizontal lays parts along a row, Vertical down a column.
	 */
	Horizontal,
	Vertical
}

/**
 * How a NameSettings name is checked.
 */
public enum ValidationMode
{
	/**
	 * This is the only mode, so its ordinal is always 0.
	 */
	Normal
}

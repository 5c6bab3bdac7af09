/**
 * The name entered on a KeyInputPanel and how it is checked.
 */
public class NameSettings
{
	public String name;
	/**
	 * The check applied to name; like name, it is null until set.
	 */
	public ValidationMode validation;
}

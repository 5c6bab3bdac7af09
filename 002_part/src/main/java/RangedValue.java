/**
 * A value that a SeriesValueBinder writes for samples of a list entry whose value index lies in the
 * entry's range.
 */
public class RangedValue
{
	public float value;
	public IntRange range = new IntRange();

	/**
	 * True when index lies in range, by IntRange's own containment rule.
	 */
	public boolean matches(int index)
	{
		return range.contains(index);
	}
}

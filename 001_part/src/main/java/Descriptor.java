/**
 * Holds a column's key, title, kind and limit, plus an alternate kind and limit. copy() builds a
 * new instance and then sets the alternate pair, which the constructor does not take.
 */
public class Descriptor
{
	public String key;
	public String title;
	public ColumnType kind;
	public int defaultLimit = -999999;
	public ColumnType altKind;
	public int altLimit = -999;

	public Descriptor(String key, String title, ColumnType kind, int defaultLimit)
	{
		this.key = key;
		this.title = title;
		this.kind = kind;
		this.defaultLimit = defaultLimit;
	}

	public Descriptor copy()
	{
		Descriptor copy = new Descriptor(key, title, kind, defaultLimit);
		copy.altKind = altKind;
		copy.altLimit = altLimit;
		return(copy);
	}
}

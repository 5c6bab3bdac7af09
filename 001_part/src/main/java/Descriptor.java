public class Descriptor
{
	public String key;
	public String title;
	public ColumnType kind;
	public int defaultLimit = -999999;
	public ColumnType altKind;
	public int altLimit = -999;

	public Descriptor(String ky, String nm, ColumnType kd, int dflt)
	{
		key = ky;
		title = nm;
		kind = kd;
		defaultLimit = dflt;
	}

	public Descriptor copy()
	{
		Descriptor copy = new Descriptor(key, title, kind, defaultLimit);
		copy.altKind = altKind;
		copy.altLimit = altLimit;
		return(copy);
	}
}

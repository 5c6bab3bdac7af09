/**
 * The type of a table column; Description names the type where a table is written to text.
 */
public enum ColumnType
{
	/**
	 * Each Description equals the constant's name, so typeFromDescription matches names ignoring
	 * case.
	 */
	Int, Short, Float, FloatIBM, Double, Bool, Text;

	public final String Description;

	ColumnType()
	{
		this.Description = name();
	}

	public static ColumnType typeFromDescription(String description)
	{
		for (ColumnType type : values())
		{
			if (type.Description.equalsIgnoreCase(description)) return type;
		}
		// No match gives null; for example "float" finds Float but "real" finds nothing.
		return null;
	}
}

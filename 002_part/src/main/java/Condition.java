/**
 * A condition of a TriggerRule: the value of the named column (of the type's source) must lie in [min, max].
 */
public class Condition
{
	/**
	 * The rule that holds this condition; set once by the constructor.
	 */
	protected final TriggerRule owner;
	public String type;
	public String name;
	/**
	 * min and max are plain values; nothing here checks that min does not exceed max.
	 */
	public double min;
	public double max;
	public boolean active;
	public boolean useBaseValue;
	public boolean useTable;
	public boolean useSeries;
	public boolean useArray;
	public int value;

	public Condition(TriggerRule owner)
	{
		this.owner = owner;
	}
}

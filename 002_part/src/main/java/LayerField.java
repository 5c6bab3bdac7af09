/**
 * A named value of a layer group.
 */
public class LayerField
{
	/**
	 * Both fields are public; name stays null and value 0.0 until assigned.
	 */
	public String name;
	public double value;
}

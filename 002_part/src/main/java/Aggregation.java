/**
 * How the values of a column are combined when records are gathered.
 */
public enum Aggregation
{
	/**
	 * None is the only constant, so no other aggregation can be chosen.
	 */
	None;
}

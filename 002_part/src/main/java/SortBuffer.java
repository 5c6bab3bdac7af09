/**
 * One record of ExternalMergeSort's in-memory sort: its keys (x, y), its index in the data set and its id.
 */
public class SortBuffer
{
	public int x;
	public int y;
	public int index;
	public int id;

	public SortBuffer(int elementSize)
	{
	}

	/**
	 * Overwrites all four fields, so one buffer can be reused for many records; Segment writes
	 * them in this order.
	 */
	public void set(int x, int y, int index, int id)
	{
		this.x = x;
		this.y = y;
		this.index = index;
		this.id = id;
	}
}

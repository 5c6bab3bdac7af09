/**
 * One bin along a projection: its range [start, end), its side (-1 for the lower side) and the samples in it.
 */
public class Bin
{
	/**
	 * Set once by the constructor and final, so a bin stays tied to its owner.
	 */
	protected final Host owner;
	public double start;
	public double end;
	public int side;
	public int count;
	/**
	 * Not allocated here, so it stays null until other code assigns it.
	 */
	public int[] hits;

	public Bin(Host owner)
	{
		this.owner = owner;
	}
}

/**
 * A value that a SeriesValueBinder writes for samples in a cell of its grid whose furthest point lies
 * in the entry's rectangle of cells [minX, maxX] x [minY, maxY].
 */
public class GridEntry
{
	public float value;
	public int minX;
	public int minY;
	public int maxX;
	public int maxY;

	public boolean contains(int x, int y)
	{
		// Bounds are inclusive: minX = maxX = 2 with minY 0 and maxY 1 covers cells (2,0) and
		// (2,1).
		return x >= minX && x <= maxX && y >= minY && y <= maxY;
	}
}

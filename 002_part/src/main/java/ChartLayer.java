/**
 * Every method takes an int target, so one layer can answer differently for each target.
 */
public interface ChartLayer {
	public boolean isActive(int target);

	public int getOrder(int target);

	public void paint(PaintContext pc, int target);

	public void onBoundsSet(Bounds bounds, int target);

	public void onBoundsChanged(Bounds boundsX, Bounds boundsY, int target);
}

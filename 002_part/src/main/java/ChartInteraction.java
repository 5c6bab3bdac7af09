/**
 * Abstract base for mouse-driven chart tools, with public flags for stopping, repainting and
 * capturing; fireChange ignores both arguments and only refreshes the map when one is set.
 */
public abstract class ChartInteraction {
	public boolean stopFlag;
	public boolean needsRepaint;
	public boolean capturing;
	protected MapContext map;

	public abstract void onMouseEvent(MouseEventInfo event);

	public abstract void paint(PaintContext paintContext);

	public abstract void reset();

	public void fireChange(Object source, Object value) {
		if (map != null)
			map.refresh();
	}
}

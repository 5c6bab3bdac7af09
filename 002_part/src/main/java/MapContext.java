/*
 * Draws ordered chart layers through a viewport that fits their combined bounds, with pan and zoom
 * applied on top. Each paint rebuilds the bounds from the layers, fits the viewport, paints every
 * layer in two passes and then paints the tool. Mouse events go to the tool in world coordinates
 * first; drags pan only when the tool is not capturing. beginUpdate and endUpdate form a counter
 * that holds back repaints during batched changes.
 */
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;

import javax.swing.JComponent;

public class MapContext extends JComponent {
	/**
	 * Parallel lists kept sorted by order; addLayer inserts into both at the same index, so
	 * orders.get(i) belongs to layers.get(i).
	 */
	protected ArrayList<Object> layers = new ArrayList<Object>();
	protected ArrayList<Integer> orders = new ArrayList<Integer>();
	protected MapOptions options = new MapOptions();
	protected ChartInteraction tool;
	protected Bounds boundsX = new Bounds();
	protected Bounds boundsY = new Bounds();
	protected Viewport viewport = new Viewport();
	protected Projection projection = new Projection();
	/**
	 * Nesting depth of beginUpdate calls; while it is above 0, refresh does not repaint.
	 */
	protected int updating;
	protected boolean panX;
	protected boolean panY;
	protected boolean zoomX;
	protected boolean zoomY;
	/**
	 * Pan offset in pixels, added to the viewport offsets in fitToBounds.
	 */
	protected double shiftX;
	protected double shiftY;
	/**
	 * Multiplied by 1.25 or 0.8 per wheel step on enabled axes and applied on top of the fitted
	 * scale.
	 */
	protected double zoomFactorX = 1;
	protected double zoomFactorY = 1;
	/**
	 * Mouse position of the last press or drag, used to compute drag deltas.
	 */
	protected int lastX;
	protected int lastY;

	public MapContext() {
		MouseAdapter mouse = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				lastX = e.getX();
				lastY = e.getY();
				forward(e, MouseEventType.MousePressed);
			}

			public void mouseReleased(MouseEvent e) {
				forward(e, MouseEventType.MouseReleased);
			}

			public void mouseDragged(MouseEvent e) {
				forward(e, MouseEventType.MouseDragged);
				// The tool receives the drag first; the view pans only when no tool is capturing
				// it.
				if (tool == null || !tool.capturing) {
					shiftX += panX ? e.getX() - lastX : 0;
					shiftY += panY ? e.getY() - lastY : 0;
					refresh();
				}
				// Updated on every drag, even while a tool captures, so a later pan starts from
				// the current position.
				lastX = e.getX();
				lastY = e.getY();
			}

			public void mouseWheelMoved(MouseWheelEvent e) {
				// Negative rotation zooms in by 1.25 and anything else zooms out by 0.8, so one
				// step each way cancels out.
				double f = e.getWheelRotation() < 0 ? 1.25 : 0.8;
				zoomFactorX *= zoomX ? f : 1;
				zoomFactorY *= zoomY ? f : 1;
				refresh();
			}

			public void mouseMoved(MouseEvent e) {
				forward(e, MouseEventType.MouseMoved);
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
		addMouseWheelListener(mouse);
	}

	protected void forward(MouseEvent e, MouseEventType type) {
		if (tool == null)
			return;
		MouseEventInfo info = new MouseEventInfo();
		info.type = type;
		info.mouseEvent = e;
		// Inverts screen = scale * world + offset to get world coordinates; scaleY is negative, so
		// y grows upward.
		info.x = (e.getX() - viewport.offsetX) / viewport.scaleX;
		info.y = (e.getY() - viewport.offsetY) / viewport.scaleY;
		tool.onMouseEvent(info);
		if (tool.needsRepaint || tool.capturing)
			refresh();
	}

	public void addLayer(Object layer, int order) {
		if (layer == null)
			return;
		int i = 0;
		// Insertion is stable: a new layer goes after every layer with the same or a lower order.
		// Example: orders [0, 2, 2] and order 2 give i = 3.
		while (i < orders.size() && orders.get(i) <= order)
			i++;
		layers.add(i, layer);
		orders.add(i, order);
	}

	public void clearLayers() {
		layers.clear();
		orders.clear();
	}

	public void clear() {
		clearLayers();
		tool = null;
	}

	public void setTool(ChartInteraction tool) {
		this.tool = tool;
		// Gives the tool a back-reference to this context.
		if (tool != null)
			tool.map = this;
	}

	public MapOptions getOptions() {
		return options;
	}

	public void beginUpdate() {
		updating++;
	}

	public void endUpdate() {
		// Floored at 0 so extra endUpdate calls cannot push the counter negative; refresh repaints
		// only once the counter is back to 0.
		updating = Math.max(0, updating - 1);
		refresh();
	}

	public void updateBounds() {
		// Rebuilt from scratch, so the bounds also shrink when layers or their data change.
		boundsX = new Bounds();
		boundsY = new Bounds();
		for (Object layer : layers)
			if (layer instanceof ChartLayer)
				((ChartLayer) layer).onBoundsChanged(boundsX, boundsY, 0);
	}

	public void fitToBounds() {
		double w = Math.max(1, getWidth()), h = Math.max(1, getHeight());
		// An inverted range leaves the previous viewport unchanged.
		if (boundsX.getMax() < boundsX.getMin() || boundsY.getMax() < boundsY.getMin())
			return;
		// Spans below 1 count as 1, which keeps the scale finite when the data is a single point.
		double dx = Math.max(boundsX.getMax() - boundsX.getMin(), 1);
		double dy = Math.max(boundsY.getMax() - boundsY.getMin(), 1);
		// Both axes use one scale to keep the aspect ratio. Example: a 400 by 200 panel with x and
		// y spanning 0..100 and no pan or zoom gives scale 2 and offsets 100 and 200, so (0, 0)
		// maps to (100, 200) and (100, 100) to (300, 0).
		double scale = Math.min(w / dx, h / dy);
		viewport.scaleX = scale * zoomFactorX;
		viewport.scaleY = -scale * zoomFactorY;
		viewport.offsetX = w / 2 + shiftX - viewport.scaleX * (boundsX.getMin() + boundsX.getMax()) / 2;
		viewport.offsetY = h / 2 + shiftY - viewport.scaleY * (boundsY.getMin() + boundsY.getMax()) / 2;
	}

	public void refresh() {
		if (updating == 0)
			repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Recomputed on every paint, so the view follows data and size changes without extra
		// calls.
		updateBounds();
		fitToBounds();
		PaintContext pc = new PaintContext();
		pc.graphics = (Graphics2D) g;
		pc.viewport = viewport;
		pc.projection = projection;
		// Two passes let layers split their drawing; MapLayer draws only in pass 0.
		for (int pass = 0; pass < 2; pass++) {
			pc.pass = pass;
			for (Object layer : layers)
				if (layer instanceof ChartLayer)
					((ChartLayer) layer).paint(pc, 0);
		}
		// The tool paints last, above all layers.
		if (tool != null)
			tool.paint(pc);
	}
}

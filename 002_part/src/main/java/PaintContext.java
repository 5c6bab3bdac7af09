/*
 * Bundles the pass number, projection, viewport and graphics for one paint.
 */
import java.awt.Graphics2D;

public class PaintContext {
	public int pass;
	public Projection projection;
	public Viewport viewport;
	public Graphics2D graphics;
}

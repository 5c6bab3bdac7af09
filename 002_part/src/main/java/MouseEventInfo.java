/*
 * Carries a mouse event, its kind and an x, y position.
 */
import java.awt.event.MouseEvent;

public class MouseEventInfo {
	public MouseEventType type;
	public MouseEvent mouseEvent;
	public double x;
	public double y;
}

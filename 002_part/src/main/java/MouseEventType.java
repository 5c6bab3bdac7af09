/**
 * Kinds of mouse event: press, release, drag and move.
 */
public enum MouseEventType {
	MousePressed, MouseReleased, MouseDragged, MouseMoved
}

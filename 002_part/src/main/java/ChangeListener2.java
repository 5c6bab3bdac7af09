// Listener told when a range panel has changed its range.
public interface ChangeListener2 {

	public void valueChanged(Object sender);
}

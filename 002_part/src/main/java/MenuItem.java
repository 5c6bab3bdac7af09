/*
 * Menu item whose label and value are the given string; cancel starts false.
 */
import javax.swing.JMenuItem;

// Popup menu item that keeps the value it stands for.
public class MenuItem extends JMenuItem {

	public String value;

	public boolean cancel = false;

	public MenuItem(String value) {
		super(value);
		this.value = value;
	}
}

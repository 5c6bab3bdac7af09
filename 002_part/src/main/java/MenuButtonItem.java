/*
 * Menu item whose label text and itemId are both the given id.
 */
import javax.swing.JMenuItem;

/**
 * An item of a menu button's popup, labelled with its id.
 */
public class MenuButtonItem extends JMenuItem
{
	public String itemId;

	public MenuButtonItem(MenuButton button, String itemId)
	{
		super(itemId);
		this.itemId = itemId;
	}
}

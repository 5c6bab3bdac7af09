import javax.swing.JMenuItem;

/**
 * An item of a menu button's popup, labelled with its id.
 */
public class MenuItem2 extends JMenuItem
{
	public String itemId;

	public MenuItem2(MenuButton button, String itemId)
	{
		super(itemId);
		this.itemId = itemId;
	}
}

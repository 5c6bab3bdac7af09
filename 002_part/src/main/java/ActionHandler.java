/**
 * Receives the item chosen in a menu button's popup.
 */
public interface ActionHandler
{
	/**
	 * The button is passed in, so one handler can serve several menu buttons.
	 */
	void onMenuItem(MenuButton button, String itemId);
}

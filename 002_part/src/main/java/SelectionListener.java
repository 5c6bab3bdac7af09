/**
 * Receives the plug-in that was chosen in a PopupButton's popup.
 */
public interface SelectionListener
{
	/**
	 * item is the plug-in picked in the popup.
	 */
	public void onSelection(ProcessingPlugin item);
}

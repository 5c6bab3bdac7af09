// Static flags read by the panels.
public class PanelFlags {

	/**
	 * Both start at 0 and are shared by every user of the class.
	 */
	public static int toggleCounter;

	public static int mode;
}

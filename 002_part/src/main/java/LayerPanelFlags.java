/**
 * Two static switches shared across the process, both false until assigned.
 */
public class LayerPanelFlags {
	public static boolean enabled;
	public static boolean testMode;
}

/** What the program shows of a part opened from its menus: title, subtitle, icon, whether it resizes. */
public interface ModelObserver {
	public String getTitle();

	public String getSubtitle();

	/**
	 * Returns a name rather than an icon object.
	 */
	public String getIconName();

	public boolean isResizable();
}

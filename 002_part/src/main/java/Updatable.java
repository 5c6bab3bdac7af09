/**
 * Told by a plot when its fields are to show the plot's state again.
 */
public interface Updatable
{
	/**
	 * Both calls carry only the sender, with no changed value.
	 */
	void updateFields(Object sender);

	void onChanged(Object sender);
}

/**
 * Is told when a setting it listens to has changed (a plug-in's slider, another plug-in's settings).
 */
public interface UpdateListener
{
	/**
	 * Only the source is passed; the new setting is not part of the call.
	 */
	public void onUpdate(Object source);
}

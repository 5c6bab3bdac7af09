/**
 * Is told when a setting it listens to has changed (a plug-in's slider, another plug-in's settings).
 */
public interface DataSource3
{
	public void onUpdate(Object source);
}

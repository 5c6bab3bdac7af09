/**
 * An abstract float-to-float mapping with an enabled flag that starts true and can only be
 * switched off here.
 */
public abstract class Transform {

	public Transform() {
		enabled = true;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void disable() {
		enabled = false;
	}

	public abstract float transform(float f);

	protected boolean enabled;
	public static int instanceCount;
}

/**
 * Whether a profile can be shown: it has a trace with samples.
 */
public class ProfileStatus {
	/**
	 * Set once by the constructor; no method of the class changes it.
	 */
	protected boolean valid;

	public ProfileStatus(boolean valid) {
		this.valid = valid;
	}

	public boolean isValid() {
		return valid;
	}
}

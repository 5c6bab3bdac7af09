/** What a running task reports its progress and status texts to. */
public interface Context {
	public void reset();
	/**
	 * Progress is a double, so fractional values can be reported.
	 */
	public void setProgress(double progress);
	/**
	 * Four status texts ranked from primary to quaternary, each with its own setter.
	 */
	public void setPrimaryText(String primary);
	public void setSecondaryText(String secondary);
	public void setTertiaryText(String tertiary);
	public void setQuaternaryText(String quaternary);
}

/**
 * Where a long job reports its progress, in percent.
 */
public interface ProgressListener
{
	/**
	 * Its single abstract method lets a lambda serve as a listener.
	 */
	void setProgress(double percent);
}

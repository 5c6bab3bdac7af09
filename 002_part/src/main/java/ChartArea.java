/**
 * Where a long job reports its progress, in percent.
 */
public interface ChartArea
{
	void setProgress(double percent);
}

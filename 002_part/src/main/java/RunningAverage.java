/**
 * Smooths samples with a running average over a window of a given width (in samples).
 */
public class RunningAverage
{
	/**
	 * Copy of the input, grown when too short and never shrunk, so every average reads original
	 * values.
	 */
	protected float[] work;

	public RunningAverage(int capacity)
	{
		work = new float[capacity];
	}

	/** Replaces each sample by the mean of the samples within width/2 of it. */
	public void apply(float[] samples, float width)
	{
		int n = samples.length;
		int half = Math.max(0, (int) (width / 2));
		if (work.length < n)
		{
			work = new float[n];
		}
		// Without this copy, sample i-1 would already hold its average when sample i adds it in.
		System.arraycopy(samples, 0, work, 0, n);
		for (int i = 0; i < n; i++)
		{
			// Windows are clipped at the ends: width 3 gives half 1, so [0,3,6] becomes 1.5, 3,
			// 4.5.
			int from = Math.max(0, i - half);
			int to = Math.min(n - 1, i + half);
			double sum = 0;
			for (int j = from; j <= to; j++)
			{
				sum += work[j];
			}
			samples[i] = (float) (sum / (to - from + 1));
		}
	}
}

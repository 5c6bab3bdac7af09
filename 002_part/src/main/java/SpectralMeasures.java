/**
 * Spectral measures of a trace's samples: the amplitude at one frequency index and the share of noise.
 */
public class SpectralMeasures
{
	/** The amplitude of the samples at frequency index k (k cycles over the whole trace). */
	public float measure(float[] samples, int k)
	{
		int n = samples.length;
		if (n == 0)
		{
			return 0;
		}
		double re = 0;
		double im = 0;
		for (int i = 0; i < n; i++)
		{
			// One DFT bin: samples [1,0,-1,0] with k 1 give re 2 and im 0, so 2/4 = 0.5; k and k+n
			// give the same result.
			double a = 2 * Math.PI * k * i / n;
			re += samples[i] * Math.cos(a);
			im -= samples[i] * Math.sin(a);
		}
		return (float) (Math.sqrt(re * re + im * im) / n);
	}

	/** The share (0..1) of the amplitude in the upper half of a spectrum of the given number of bins. */
	public float estimate(float[] samples, int bins)
	{
		float all = 0;
		float high = 0;
		for (int b = 0; b < bins; b++)
		{
			// Bins spread indices from 0 up to below n/2: n 64 and bins 4 give 0, 8, 16, 24, with
			// bins 2 and 3 counted as high. The long product avoids int overflow.
			float a = measure(samples, (int) ((long) b * samples.length / (2 * bins)));
			all += a;
			if (2 * b >= bins)
			{
				high += a;
			}
		}
		// With no amplitude, or zero bins, the share is 0.
		return all > 0 ? high / all : 0;
	}
}

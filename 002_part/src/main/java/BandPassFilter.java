/**
 * Band-pass filters trace samples: an Ormsby operator of a given length (in samples) built from the
 * corner frequencies of its Limits, for the sample interval (ms) of the trace.
 */
public class BandPassFilter
{
	protected Limits limits;
	protected int length = 21;
	protected float sampleInterval = 4;
	protected float[] work = new float[0];

	public void configure(Limits limits)
	{
		this.limits = limits;
	}

	/** The operator length in samples. */
	public void configure(int length)
	{
		this.length = length;
	}

	/** The sample interval in ms. */
	public void configure(float sampleInterval)
	{
		this.sampleInterval = sampleInterval;
	}

	public void process(float[] samples, int count)
	{
		// The default length 21 gives half 10 and a 21-tap operator. An even length such as 20
		// also gives 21 taps.
		int half = length / 2;
		// The default 4 ms interval becomes dt 0.004 s, so the corner frequencies in limits are
		// taken in Hz.
		double dt = sampleInterval / 1000.0;
		double[] op = new double[2 * half + 1];
		for (int k = -half; k <= half; k++)
		{
			double t = k * dt;
			// Each bracket divides a difference of two triangle spectra by its ramp width, giving
			// a ramp from 1 down to 0. The high bracket minus the low bracket leaves a trapezoid
			// that is 0 below lowCut, rises to 1 at lowPass, stays 1 up to highPass and falls to 0
			// at highCut. limits must be configured first, and equal corners in a pair would
			// divide by zero.
			op[k + half] = dt * ((term(limits.highCut, t) - term(limits.highPass, t)) / (limits.highCut - limits.highPass)
					- (term(limits.lowPass, t) - term(limits.lowCut, t)) / (limits.lowPass - limits.lowCut));
		}
		// The work buffer only grows. The copy lets the convolution read the original samples
		// while samples is overwritten in place.
		if (work.length < count)
		{
			work = new float[count];
		}
		System.arraycopy(samples, 0, work, 0, count);
		for (int i = 0; i < count; i++)
		{
			double sum = 0;
			for (int k = -half; k <= half; k++)
			{
				int j = i - k;
				// Samples beyond either end are treated as zero.
				if (j >= 0 && j < count)
				{
					sum += op[k + half] * work[j];
				}
			}
			samples[i] = (float) sum;
		}
	}

	// f^2 sinc^2(pi f t): its spectrum is a triangle of height f up to f, so the operator passes its band with gain 1
	protected static double term(double f, double t)
	{
		double x = Math.PI * f * t;
		double s = x == 0 ? 1 : Math.sin(x) / x;
		return f * f * s * s;
	}
}

/**
 * The samples of one trace (a Record's buffer), with the start time and interval (ms) of its samples.
 */
public class Buffer
{
	/**
	 * Starts empty, so size() is 0 and getResolution gives Infinity, because float division by
	 * zero does not throw.
	 */
	protected float[] samples = new float[0];
	protected float start = 0;
	protected float sampleInterval = 1;

	public int size()
	{
		return samples.length;
	}

	/** Copies the samples into target, as many as both hold. */
	public void read(float[] target)
	{
		// Target entries beyond the copied count keep their old values.
		System.arraycopy(samples, 0, target, 0, Math.min(samples.length, target.length));
	}

	/** Replaces the samples by the first count values of source. */
	public void write(float[] source, int count)
	{
		// Reallocates only when the length differs, so same-size writes reuse the array. The
		// values are copied, so later changes to source do not reach the buffer. A count above
		// source.length throws.
		if (samples.length != count)
		{
			samples = new float[count];
		}
		System.arraycopy(source, 0, samples, 0, count);
	}

	public float getStart()
	{
		return start;
	}

	/** Shifts the samples in time by the value (ms). */
	public void shift(float value)
	{
		// Only the start time moves; the sample values are untouched.
		start += value;
	}

	public float getSampleInterval()
	{
		return sampleInterval;
	}

	/** The frequency step (Hz) of the samples' spectrum: 1 / (count * interval in s). */
	public float getResolution()
	{
		// Example: 1000 samples at 4 ms span 4 s, which gives 1000 / (1000 * 4) = 0.25 Hz.
		return 1000f / (samples.length * sampleInterval);
	}

	/** The display range of the samples. */
	protected float min;
	protected float max;

	public void setMin(float min)
	{
		this.min = min;
	}

	public void setMax(float max)
	{
		this.max = max;
	}

	public void setSampleInterval(float sampleInterval)
	{
		this.sampleInterval = sampleInterval;
	}

	/** The largest absolute sample value. */
	public float getMaxAmplitude()
	{
		float m = 0;
		// Starts at 0, so an empty buffer returns 0.
		for (float v : samples) m = Math.max(m, Math.abs(v));
		return m;
	}
}

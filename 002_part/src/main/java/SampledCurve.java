/**
 * Samples of a trace as a curve of time: linear between samples, 0 outside them.
 */
public class SampledCurve
{
	protected float[] values = new float[0];
	protected float start;
	protected float step = 1;

	public void set(float[] values, float start, float step)
	{
		// Cloned so that later changes to the caller's array leave the curve as it was.
		this.values = values.clone();
		this.start = start;
		this.step = step;
	}

	public boolean isReady()
	{
		return values.length > 0;
	}

	public float valueAt(float time)
	{
		// E.g. start 0, step 2, values [1,3,5]: time 3 gives x 1.5, i 1, f 0.5, so 4.
		float x = (time - start) / step;
		if (x < 0 || x > values.length - 1)
		{
			return 0;
		}
		// Clamping to length-2 lets x at the last sample use the last pair with f 1; a single
		// sample gives i -1.
		int i = Math.min((int) x, values.length - 2);
		if (i < 0)
		{
			return values[0];
		}
		float f = x - i;
		return values[i] * (1 - f) + values[i + 1] * f;
	}
}

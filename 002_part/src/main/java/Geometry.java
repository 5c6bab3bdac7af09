/**
 * Keeps its own copy of the first count values, so later changes to the caller's array do not
 * reach it. Min and max are stored as set, not derived from the samples.
 */
public class Geometry {
	protected float[] samples = new float[0];
	protected float minValue;
	protected float maxValue;

	public void setSamples(float[] values, int count) {
		samples = new float[count];
		System.arraycopy(values, 0, samples, 0, count);
	}

	public int getSampleCount() {
		return samples.length;
	}

	public void copySamples(float[] target) {
		System.arraycopy(samples, 0, target, 0, Math.min(samples.length, target.length));
	}

	public void setMinValue(float v) {
		minValue = v;
	}

	public void setMaxValue(float v) {
		maxValue = v;
	}

	public float getMinValue() {
		return minValue;
	}

	public float getMaxValue() {
		return maxValue;
	}
}

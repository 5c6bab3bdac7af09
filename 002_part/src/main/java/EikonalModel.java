/**
 * Velocity by source-receiver distance, fitted to first-break times: predict() gives the
 * time a link should have and gathers the velocity its pick implies; smooth() moves the
 * model toward those by the relaxation percentage and smooths it over neighbouring bins.
 */
public class EikonalModel {
	public float maxDistance;
	public float minDistance;
	public float initialValue;
	public float relaxation;

	protected float binSize = 100.0f;
	protected float[] velocity;
	protected double[] sum;
	protected int[] count;
	protected double delay;

	public void initialize() {
		// There is one bin per binSize of distance, with both ends included: minDistance 0,
		// maxDistance 1000 and bin size 100 give 11 bins, each starting at initialValue.
		velocity = new float[(int) ((maxDistance - minDistance) / binSize) + 1];
		for (int i = 0; i < velocity.length; i++)
			velocity[i] = initialValue;
	}

	public void beginIteration() {
		// The accumulators are fresh for each iteration, so observations from earlier passes never
		// carry over. beginIteration must run after initialize and before predict.
		sum = new double[velocity.length];
		count = new int[velocity.length];
	}

	public void addSource(int id, double x, double y, double z, double current, double radius) {
		// The source's current value becomes the time offset that predict subtracts from each
		// pick.
		delay = current;
	}

	public float predict(int receiver, double x, double y, double z, float time, float distance) {
		int bin = (int) ((distance - minDistance) / binSize);
		// Distances outside the model range fall into the first or last bin.
		bin = Math.max(0, Math.min(velocity.length - 1, bin));
		if (time > delay) {
			// Picks at or before the delay are skipped, which avoids dividing by zero or a
			// negative time. For example, distance 500, time 260 and delay 10 add 1000·500/250 =
			// 2000 to the bin.
			sum[bin] += 1000.0 * distance / (time - delay);
			count[bin]++;
		}
		// With velocity 2000 in the bin, distance 500 and delay 10, the predicted time is 10 + 250
		// = 260.
		return (float) (delay + 1000.0 * distance / velocity[bin]);
	}

	public void smooth(float width) {
		for (int i = 0; i < velocity.length; i++) {
			if (count[i] > 0)
				velocity[i] += 0.01f * relaxation * (float) (sum[i] / count[i] - velocity[i]);
		}
		float[] smoothed = new float[velocity.length];
		int half = (int) width;
		for (int i = 0; i < velocity.length; i++) {
			double total = 0;
			int n = 0;
			// A box average of half-width (int) width, clipped at the array ends. With width 1, a
			// middle bin averages three bins, while an end bin averages two.
			for (int j = Math.max(0, i - half); j <= Math.min(velocity.length - 1, i + half); j++) {
				total += velocity[j];
				n++;
			}
			smoothed[i] = (float) (total / n);
		}
		// Filling a separate array means every average uses unsmoothed neighbours.
		velocity = smoothed;
	}

	public void finish() {
		// Once the accumulators are null, predict and smooth throw NullPointerException until
		// beginIteration runs again.
		sum = null;
		count = null;
	}

	public Object getResult() {
		return velocity;
	}
}

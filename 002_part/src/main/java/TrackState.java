/**
 * The state of one trace in a SpectralSmoothingEffect: its curve, its weights and its resampled values.
 */
public class TrackState
{
	// flow flag read by the loops of SpectralSmoothingEffect: it stays false unless ProjectContext.mode is set
	public static boolean stopLoops;

	public SampledCurve curve = new SampledCurve();
	public boolean active;
	public float step;
	public float start;
	public float noise;
	public float noiseWeight;
	public float levelWeight;
	public float gain;
	public float[] samples;

	/**
	 * Sets nothing, so samples is null, active is false and the numbers are 0 until assigned;
	 * owner is not kept.
	 */
	public TrackState(SpectralSmoothingEffect owner)
	{
	}
}

/**
 * Keeps the peaks (or troughs) of each trace of a table that reach a ratio of the trace's largest one.
 */
public class PeakFinder
{
	/** ratio in percent of the trace's largest peak (trough); every other sample is set to 0. */
	public static void find(Table table, PeakType type, float ratio)
	{
		// Troughs are found as peaks of the negated samples, so one pass serves both types.
		float sign = type == PeakType.Trough ? -1 : 1;
		for (int r = 0; r < table.getRowCount(); r++)
		{
			Record record = table.getRow(r);
			if (!record.hasBuffer())
			{
				continue;
			}
			Buffer buffer = record.getBuffer();
			float[] samples = new float[buffer.size()];
			buffer.read(samples);
			// Starts at 0, so a trace with no positive (for troughs, no negative) sample keeps
			// nothing.
			float largest = 0;
			for (int i = 0; i < samples.length; i++)
			{
				largest = Math.max(largest, sign * samples[i]);
			}
			// Largest peak 8.0 with ratio 50 gives level 4.0: a peak of 5.0 stays, one of 3.0 is
			// zeroed.
			float level = largest * ratio / 100;
			float[] kept = new float[samples.length];
			for (int i = 0; i < samples.length; i++)
			{
				float v = sign * samples[i];
				// Not below the left neighbour and strictly above the right, so a flat top keeps
				// only its last sample.
				boolean extreme = (i == 0 || v >= sign * samples[i - 1]) && (i == samples.length - 1 || v > sign * samples[i + 1]);
				if (extreme && v > 0 && v >= level)
				{
					kept[i] = samples[i];
				}
			}
			buffer.write(kept, kept.length);
		}
	}
}

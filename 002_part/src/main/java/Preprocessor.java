/**
 * Prepares the traces of a table for weighting: removes the mean of each trace.
 */
public class Preprocessor
{
	public void apply(Table table)
	{
		for (int r = 0; r < table.getRowCount(); r++)
		{
			Record record = table.getRow(r);
			if (record.hasBuffer())
			{
				Buffer buffer = record.getBuffer();
				float[] samples = new float[buffer.size()];
				buffer.read(samples);
				double sum = 0;
				for (int i = 0; i < samples.length; i++)
				{
					sum += samples[i];
				}
				// Samples 1, 2 and 6 give mean 3 and become -2, -1 and 3; each buffer is centred
				// on its own mean, and records without a buffer stay as they are.
				float mean = (float) (sum / samples.length);
				for (int i = 0; i < samples.length; i++)
				{
					samples[i] -= mean;
				}
				buffer.write(samples, samples.length);
			}
		}
	}
}

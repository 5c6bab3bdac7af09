/*
 * Reads count curves from a binary file and resamples each onto the same regular time axis.
 * prepare must run before getTrace, because it builds the traces array that getTrace indexes.
 */
import java.io.DataInputStream;
import java.io.FileInputStream;

/**
 * The lookup file of a TraceSet: for each of its points a curve of (time, value) pairs, resampled on a
 * regular time axis by prepare.
 */
public class Lookup
{
	protected String path;
	protected int count;
	protected TraceSet owner;
	protected float[][] traces;

	public Lookup(String path, int count, TraceSet owner)
	{
		this.path = path;
		this.count = count;
		this.owner = owner;
	}

	/** Reads the curves and samples each at n times from start on, every step (linearly, held at the ends). */
	public void prepare(float start, float step, int n) throws Exception
	{
		// Reallocated on each call, so traces from an earlier prepare are discarded.
		traces = new float[count][n];
		DataInputStream in = new DataInputStream(new FileInputStream(path));
		try
		{
			for (int i = 0; i < count; i++)
			{
				// Each curve is an int count m followed by m (time, value) float pairs, read
				// big-endian as DataInputStream does.
				int m = in.readInt();
				float[] times = new float[m];
				float[] values = new float[m];
				for (int k = 0; k < m; k++)
				{
					times[k] = in.readFloat();
					values[k] = in.readFloat();
				}
				// A curve with m = 0 leaves its trace all zeros.
				for (int j = 0; j < n && m > 0; j++)
				{
					float t = start + j * step;
					int k = 0;
					while (k < m - 1 && times[k + 1] < t) k++;
					// Before the first time the first value is held; after the last time the last
					// value is held.
					if (t <= times[0] || k == m - 1) traces[i][j] = t <= times[0] ? values[0] : values[m - 1];
					else traces[i][j] = values[k] + (values[k + 1] - values[k]) * (t - times[k]) / (times[k + 1] - times[k]);
				}
			}
		}
		finally
		{
			in.close();
		}
	}

	public float[] getTrace(int i)
	{
		return traces[i];
	}
}

/**
 * Computations on the rows of a table: values, gains and detections.
 */
public class Calculator
{
	/** True when the table has rows and columns to compute on. */
	public static boolean recalculate(Table table)
	{
		// The && short-circuits, so the schema is never read for a table with no rows.
		return table.getRowCount() > 0 && table.getSchema().getColumnCount() > 0;
	}

	/** Sets the columns of this name (of any group) to value in every row. */
	public static void setValue(Table table, String name, float value)
	{
		Schema schema = table.getSchema();
		for (int c = 0; c < schema.getColumnCount(); c++)
		{
			// Matches by name only, so same-named columns in different groups are all set. The
			// float is widened to double when it is stored.
			if (schema.names.get(c).equals(name))
			{
				for (int r = 0; r < table.getRowCount(); r++)
				{
					table.getRow(r).getValues().setDouble(c, value);
				}
			}
		}
	}

	/**
	 * Adds the column target (Double) and sets it in every row to offset + scale * the value of the
	 * index-th column named source (0 = the first of that name).
	 */
	public static void compute(Table table, String source, String target, int offset, int scale, int index)
	{
		Schema schema = table.getSchema();
		int from = -1;
		// Counts the columns named source and stops at the index-th one. For example, index 1 with
		// source at columns 2 and 5 gives from = 5. With no such column, from stays -1.
		for (int c = 0, found = 0; c < schema.getColumnCount() && from < 0; c++)
		{
			if (schema.names.get(c).equals(source) && found++ == index) from = c;
		}
		// The target column is added even when source is missing, but then the row loop is skipped
		// and no row is written.
		int to = schema.addColumn("", target, ColumnType.Double);
		for (int r = 0; r < table.getRowCount() && from >= 0; r++)
		{
			RecordValues values = table.getRow(r).getValues();
			// offset and scale are ints, so only whole-number factors apply. For example, offset
			// 10, scale 2 and value 3.5 give 17.
			values.setDouble(to, offset + scale * values.getDouble(from));
		}
	}

	/** The first column of symbol codes (Int), -1 when there is none. */
	public static int findSymbolLayer(Table table)
	{
		return table.getSchema().types.indexOf(ColumnType.Int);
	}

	/** The first column of sizes (Double), -1 when there is none. */
	public static int findSizeLayer(Table table)
	{
		return table.getSchema().types.indexOf(ColumnType.Double);
	}

	/**
	 * Automatic gain control: each sample divided by the mean absolute amplitude within the window
	 * (ms) around it; with gain the traces keep their overall level.
	 */
	public void compute(Table table, boolean gain, double window)
	{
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
			// The half window is in samples. A 20 ms window at 4 ms gives 2, so 5 samples are
			// averaged. The minimum of 1 keeps the window from shrinking to one sample.
			int half = Math.max(1, (int) (window / buffer.getSampleInterval() / 2));
			double level = 0;
			for (int i = 0; i < samples.length; i++)
			{
				level += Math.abs(samples[i]);
			}
			// With gain, the result is scaled by the trace's mean absolute amplitude. Without it,
			// the output is the plain ratio to the local mean.
			level = gain ? level / samples.length : 1;
			float[] out = new float[samples.length];
			for (int i = 0; i < samples.length; i++)
			{
				double sum = 0;
				int from = Math.max(0, i - half);
				// The window is clipped at both ends, and the divisor counts only the samples
				// inside it.
				int to = Math.min(samples.length - 1, i + half);
				for (int j = from; j <= to; j++)
				{
					sum += Math.abs(samples[j]);
				}
				double mean = sum / (to - from + 1);
				// A window of all zeros gives 0 instead of a division by zero.
				out[i] = mean > 0 ? (float) (samples[i] / mean * level) : 0;
			}
			buffer.write(out, out.length);
		}
	}

	/** Flags (Record.peak) the traces whose largest absolute amplitude exceeds range, when enabled. */
	public void detect(Table table, boolean enabled, double range)
	{
		for (int r = 0; r < table.getRowCount(); r++)
		{
			Record record = table.getRow(r);
			// Cleared first on every record, so a record without a buffer, or with detection off,
			// ends up unflagged.
			record.peak = false;
			if (enabled && record.hasBuffer())
			{
				float[] samples = new float[record.getBuffer().size()];
				record.getBuffer().read(samples);
				for (int i = 0; i < samples.length; i++)
				{
					// The test is strictly greater, so an amplitude equal to range does not flag.
					// Scanning goes on after the first hit.
					if (Math.abs(samples[i]) > range)
					{
						record.peak = true;
					}
				}
			}
		}
	}
	/** True when the range starts on the day date. */
	public static boolean matchesStart(IntRange range, int date) throws Exception
	{
		return range.getMinValue() == date;
	}

	/** True when the range ends on the day date. */
	public static boolean matchesEnd(IntRange range, int date) throws Exception
	{
		return range.getMaxValue() == date;
	}
}

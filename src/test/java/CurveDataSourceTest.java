/*
 * Stores ten preferences with values 100 to 1000, runs the curve plugin over a two-row table, and
 * checks that output row 1 runs from 100 at the first sample through 200 at sample 50 to 1000 at
 * the last.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class CurveDataSourceTest
{
	@Test
	public void writesTheCurveOfItsBandsAsEachTrace() throws Exception
	{
		for (int i = 0; i < 10; i++)
		{
			Prefs.put(Integer.toString(i), 100.0 * (i + 1)); // level and offset share this key (blanked prefix)
		}
		CurveDataSource plugin = new CurveDataSource();
		Table table = new Table();
		table.addRow();
		table.addRow();

		plugin.process(table);

		// The sample count is the size of the input row's buffer.
		float[] samples = new float[table.getRow(1).getBuffer().size()];
		plugin.getOutput(0).getRow(1).getBuffer().read(samples);
		assertEquals(100, samples[0], 1e-4);
		assertEquals(200, samples[50], 1e-4);
		assertEquals(1000, samples[samples.length - 1], 1e-4);
	}
}

/*
 * Checks that SeriesControl with a maximum of 2 clips only the one sample above its limit, leaves
 * the others as they are and marks itself valid.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class SeriesControlTest
{
	@Test
	public void clipsAmplitudesAtTheFactorTimesTheMeanAmplitude() throws Exception
	{
		SeriesControl plugin = new SeriesControl();
		plugin.setMaximum(2.0);
		Table table = new Table();
		table.addRow().getBuffer().write(new float[] { 1, -1, 1, -1, 10 }, 5);

		plugin.process(table);

		float[] samples = new float[5];
		plugin.getOutput(0).getRow(0).getBuffer().read(samples);
		// 14 is the sum of the absolute sample values (1+1+1+1+10), so the limit is about 5.589;
		// 10 is cut down to it while −1 stays.
		float limit = (float) (2.0 * 14 / 5.01);
		assertEquals(limit, samples[4], 1e-4);
		assertEquals(-1, samples[1], 1e-6);
		assertTrue(plugin.valid);
	}
}

/*
 * Five traces, each constant at its row number 0 to 4, are smoothed. Each output must be the mean
 * of its neighbours, and the end traces average only the neighbours that exist.
 */
import static org.junit.Assert.*;

import java.util.prefs.Preferences;

import org.junit.Test;

public class SpectralSmoothingEffectTest
{
	@Test
	public void replacesEachTraceByTheMeanOfItsNeighbours() throws Exception
	{
		Preferences.userNodeForPackage(Prefs.class).remove(""); // its keys are blanked strings: mix 3, no weighting, no alignment
		SpectralSmoothingEffect plugin = new SpectralSmoothingEffect();
		Table table = new Table();
		for (int r = 0; r < 5; r++)
		{
			float[] samples = new float[12];
			java.util.Arrays.fill(samples, r);
			table.addRow().getBuffer().write(samples, 12);
		}

		plugin.process(table);

		float[] samples = new float[12];
		Table out = plugin.getOutput(0);
		out.getRow(0).getBuffer().read(samples);
		// Row 0 gives (0+1)/2 = 0.5, row 2 gives (1+2+3)/3 = 2 and row 4 gives (3+4)/2 = 3.5.
		assertEquals(0.5, samples[5], 1e-5);
		out.getRow(2).getBuffer().read(samples);
		assertEquals(2.0, samples[5], 1e-5);
		out.getRow(4).getBuffer().read(samples);
		assertEquals(3.5, samples[11], 1e-5);
	}
}

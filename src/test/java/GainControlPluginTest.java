/*
 * Runs the gain plugin on a five-sample trace and checks that each output sample is scaled by a
 * factor taken from the samples around it, so the equal inputs 1 and 1 at indexes 0 and 1 come out
 * as 1.6 and 0.8.
 */
import static org.junit.Assert.*;

import java.util.prefs.Preferences;

import org.junit.Test;

public class GainControlPluginTest
{
	@Test
	public void gainControlsEachSampleByItsWindow() throws Exception
	{
		Preferences.userNodeForPackage(Prefs.class).remove(""); // its keys are blanked strings: gain on, window 150 ms
		GainControlPlugin plugin = new GainControlPlugin();
		Table table = new Table();
		Buffer trace = table.addRow().getBuffer();
		trace.write(new float[] { 1, 1, 4, 1, 1 }, 5);
		// At 50 ms per sample, the 150 ms window spans three sample intervals.
		trace.sampleInterval = 50;

		plugin.process(table);

		float[] samples = new float[5];
		plugin.getOutput(0).getRow(0).getBuffer().read(samples);
		assertEquals(1.6, samples[0], 1e-5);
		assertEquals(0.8, samples[1], 1e-5);
		assertEquals(3.2, samples[2], 1e-5);
	}
}

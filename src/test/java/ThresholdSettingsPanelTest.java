/*
 * Band-passes a constant trace and a 25 Hz sine of amplitude 0.95, both sampled every 4 ms. The
 * constant must drop to about 0, and the sine must keep about its amplitude.
 */
import static org.junit.Assert.*;

import java.util.prefs.Preferences;

import org.junit.Test;

public class ThresholdSettingsPanelTest
{
	@Test
	public void bandPassRemovesTheMeanAndKeepsTheBandAtItsAmplitude() throws Exception
	{
		Preferences.userNodeForPackage(Prefs.class).remove(""); // its keys are blanked strings: the defaults 5-10-35-45 Hz, 21 samples
		ThresholdSettingsPanel plugin = new ThresholdSettingsPanel();
		Table table = new Table();
		float[] dc = new float[100];
		float[] wave = new float[100];
		for (int i = 0; i < 100; i++)
		{
			dc[i] = 1;
			// 25 Hz lies between the 10 and 35 Hz corners, inside the flat part of the band, so
			// its amplitude should pass unchanged.
			wave[i] = (float) (0.95 * Math.sin(2 * Math.PI * 25 * i * 0.004));
		}
		Buffer first = table.addRow().getBuffer();
		first.write(dc, 100);
		// Set to 4 to match the 0.004 s step used to build the sine; the same is done for both
		// traces.
		first.sampleInterval = 4;
		Buffer second = table.addRow().getBuffer();
		second.write(wave, 100);
		second.sampleInterval = 4;

		plugin.process(table);

		float[] samples = new float[100];
		plugin.getOutput(0).getRow(0).getBuffer().read(samples);
		assertEquals(0, samples[50], 0.1);
		plugin.getOutput(0).getRow(1).getBuffer().read(samples);
		float peak = 0;
		// Only samples 30 to 69 are searched, which keeps the check clear of both ends of the
		// 100-sample trace.
		for (int i = 30; i < 70; i++)
			peak = Math.max(peak, Math.abs(samples[i]));
		assertEquals(0.95, peak, 0.1);
	}
}

/*
 * Processes a 100 Hz sine and a silent trace, checking that only the sine's output row is flagged
 * above the threshold and that the input row's peak flag stays unset.
 */
import static org.junit.Assert.*;

import java.util.prefs.Preferences;

import org.junit.Test;

public class SpectrumThresholdPanelTest
{
	@Test
	public void flagsTracesWithEnergyAboveTheThresholdAtTheFrequency() throws Exception
	{
		Preferences.userNodeForPackage(Prefs.class).remove(""); // its keys are blanked strings: 100 Hz, threshold 10
		SpectrumThresholdPanel plugin = new SpectrumThresholdPanel();
		Table table = new Table();
		float[] wave = new float[100];
		for (int i = 0; i < 100; i++)
		{
			// Samples are 0.001 s apart, so the 100 samples span 0.1 s, which is ten full cycles
			// at 100 Hz.
			wave[i] = (float) Math.sin(2 * Math.PI * 100 * i * 0.001);
		}
		table.addRow().getBuffer().write(wave, 100);
		table.addRow().getBuffer().write(new float[100], 100);

		plugin.process(table);

		assertTrue(plugin.getOutput(0).getRow(0).aboveThreshold);
		assertFalse(plugin.getOutput(0).getRow(1).aboveThreshold);
		assertFalse(table.getRow(0).peak);
	}
}

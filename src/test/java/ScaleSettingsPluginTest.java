/*
 * Runs the plugin over one trace that holds a single spike and one row with no buffer. The spike
 * must be spread into a flat running average, and the second row must stay without a buffer.
 */
import static org.junit.Assert.*;

import java.util.prefs.Preferences;

import org.junit.Test;

public class ScaleSettingsPluginTest
{
	@Test
	public void smoothsEachTraceWithARunningAverage() throws Exception
	{
		Preferences.userNodeForPackage(Prefs.class).remove(""); // its key is a blanked string: the default width 20
		ScaleSettingsPlugin plugin = new ScaleSettingsPlugin();
		Table table = new Table();
		table.addRow().getBuffer().write(new float[] { 0, 0, 5, 0, 0 }, 5);
		table.addRow();

		plugin.process(table);

		float[] samples = new float[5];
		plugin.getOutput(0).getRow(0).getBuffer().read(samples);
		// The spike of 5 shared over five samples gives 1 at each, so the sum of the trace is
		// kept.
		assertArrayEquals(new float[] { 1, 1, 1, 1, 1 }, samples, 1e-6f);
		assertFalse(table.getRow(1).hasBuffer());
	}
}

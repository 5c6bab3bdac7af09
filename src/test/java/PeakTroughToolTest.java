/*
 * Runs PeakTroughTool over one six-sample trace and expects the samples between the peaks zeroed,
 * so 0, 3, 1, 5, 2, 0 becomes 0, 3, 0, 5, 0, 0, with the tool marked valid.
 */
import static org.junit.Assert.*;

import java.util.prefs.Preferences;

import org.junit.Test;

public class PeakTroughToolTest
{
	@Test
	public void keepsThePeaksOfEachTrace() throws Exception
	{
		Preferences.userNodeForPackage(Prefs.class).remove(""); // its keys are blanked strings: mode Peak, ratio 0
		PeakTroughTool plugin = new PeakTroughTool();
		Table table = new Table();
		table.getSchema().addColumn("", "", ColumnType.Double); // the column it requires, named by blanked strings
		table.addRow().getBuffer().write(new float[] { 0, 3, 1, 5, 2, 0 }, 6);

		plugin.process(table);

		float[] samples = new float[6];
		plugin.getOutput(0).getRow(0).getBuffer().read(samples);
		assertArrayEquals(new float[] { 0, 3, 0, 5, 0, 0 }, samples, 1e-6f);
		assertTrue(plugin.valid);
	}
}

import static org.junit.Assert.*;

import org.junit.Test;

public class GridExporterTest
{
	@Test
	public void failsWhereTheSettingsItReadsHaveHiddenKeys() throws Exception
	{
		// the keys of the scale, mode, input, suffix and base name settings are hidden (blank) strings
		GridExporter exporter = new GridExporter();
		ProjectFrame.runTask(exporter).join();

		// it stops before it builds its tables
		assertTrue(exporter.failed);
		assertEquals(0, exporter.anchorTable.getColumnCount());
	}
}

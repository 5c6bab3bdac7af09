/*
 * Checks that the exporter sets its failed flag when it cannot run. One test has settings with
 * blank keys. The other cannot read a folder as its record file, or cannot write to output files
 * that are already closed. In each case the test reads the flag, or the flag and the error
 * message.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GridExporterTest
{
	@Rule
	public TemporaryFolder work = new TemporaryFolder();

	@Test
	public void failsWhereTheSettingsItReadsHaveHiddenKeys() throws Exception
	{
		// the keys of the scale, mode, input, suffix and base name settings are hidden (blank) strings
		GridExporter exporter = new GridExporter();
		// join waits for the task thread, so the fields below are read only after the exporter has
		// stopped.
		ProjectFrame.runTask(exporter).join();

		// it stops before it builds its tables
		assertTrue(exporter.failed);
		// An anchor table with no columns shows that the run stopped before any table was built.
		assertEquals(0, exporter.anchorTable.getColumnCount());
	}

	@Test
	public void failsWhereItCannotReadItsInputOrWriteItsOutput() throws Exception
	{
		// Points the home folder at the temporary folder for the rest of the JVM; it is not
		// restored afterwards.
		System.setProperty("user.home", work.getRoot().getPath());

		// the input path is a folder, so reading the records fails
		GridExporter reading = new GridExporter();
		reading.inputPath = work.newFolder().getPath();
		reading.loadRecords(new ProgressTracker());
		assertTrue(reading.failed);
		assertNotNull(reading.errorMessage);

		// a row is left to write and the output map's files fail their writes
		GridExporter writing = new GridExporter();
		writing.fullName = new File(work.getRoot(), "grid").getPath();
		// loadTables must succeed here, so the later failure can only come from the write step.
		assertTrue(writing.loadTables());
		writing.outputTable.addRow();
		// Any write to a closed RandomAccessFile throws an IOException, which is what makes
		// generateOutput fail.
		for (RandomAccessFile file : writing.outputWriter.files) file.close();
		writing.generateOutput(new ProgressTracker());
		assertTrue(writing.failed);
		assertNotNull(writing.errorMessage);
	}
}

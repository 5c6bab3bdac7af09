/*
 * Building a TraceSet for a line must end in an IllegalArgumentException and leave nothing at the
 * base path.
 */
import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TraceSetTest
{
	@Rule
	public TemporaryFolder work = new TemporaryFolder();

	@Test
	public void creatingALineProfileStopsAtTheBlankFileModeOfItsPointFiles() throws Exception
	{
		String base = new File(work.getRoot(), "line").getPath();
		try
		{
			new TraceSet(base, 0, 0, 100, 0, 10, 5);
			// Reached only if the constructor returns, which fails the test.
			fail();
		}
		catch (IllegalArgumentException e)
		{
			// the mode of the point files is a hidden (blank) string: no point file is written
			assertFalse(new File(base).exists());
		}
	}
}

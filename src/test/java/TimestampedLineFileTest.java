/*
 * Adds a plain line and a timestamped line, saves them to a temporary file and reads them into a
 * list model through a new instance. Both lines must come back in order.
 */
import static org.junit.Assert.*;

import java.io.File;

import javax.swing.DefaultListModel;

import org.junit.Test;

public class TimestampedLineFileTest
{
	@Test
	public void addsTimestampedLinesAndSavesThem() throws Exception
	{
		File file = File.createTempFile("lines", ".txt");
		file.deleteOnExit();
		TimestampedLineFile lines = new TimestampedLineFile(file.getPath());
		lines.addLine("first");
		lines.addTimestampedLine("second");
		lines.saveToFile();
		DefaultListModel<String> model = new DefaultListModel<String>();
		new TimestampedLineFile(file.getPath()).fillModel(model);
		assertEquals(2, model.size());
		assertEquals("first", model.get(0));
		assertTrue(model.get(1).endsWith("second"));
		// The timestamped line ends with its text and is longer than it, so something is added
		// before the text.
		assertTrue(model.get(1).length() > "second".length());
	}
}

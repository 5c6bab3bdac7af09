/*
 * Checks ExportRequestDialog.validatePath. An existing SEG-Y file is accepted as the output. An
 * existing empty text file is refused, and its path is shown in the status label.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExportRequestDialogTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// the output path is checked: appending (the mode both blank option labels select) needs a SEG-Y
	// file there, another file is refused and named in the status
	@Test
	public void appendingNeedsASegyFile() throws Exception
	{
		// The count 0 writes a SEG-Y file with no traces.
		File segy = ProjectLauncherTest.segy(folder.getRoot(), "out.sgy", 0);
		File text = folder.newFile("out.txt");
		// Writing nothing leaves out.txt empty.
		new FileWriter(text).close();

		ExportRequestDialog dialog = new ExportRequestDialog();
		dialog.pathField.setText(segy.getPath());
		assertTrue(dialog.validatePath());
		dialog.pathField.setText(text.getPath());
		assertFalse(dialog.validatePath());
		assertEquals(text.getPath(), dialog.statusLabel.getText());
		dialog.dispose();
	}
}

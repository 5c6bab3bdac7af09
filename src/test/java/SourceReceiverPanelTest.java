/*
 * Writes a property file with a radio index and two sort keys, then loads it back into the panel.
 * Applying the panel to a three-row selection must sort it ascending on the (trace, offset)
 * column.
 */
import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SourceReceiverPanelTest
{
	@Rule
	public TemporaryFolder work = new TemporaryFolder();

	@Test
	public void sortsTheSelectionByTheKeysOfThePropertyFile() throws Exception
	{
		// the panel's section and all its keys are hidden (blank): section "", keys "" (radio index) and ".first"/".second"
		PropertyFile written = new PropertyFile();
		// Index 1 is what makes isShotSelected false below.
		written.setInt(".", 1);
		written.setString("..first", "trace");
		written.setString("..second", "offset");
		String path = new File(work.getRoot(), "keys.properties").getPath();
		written.save(path);
		// The panel reads a second PropertyFile loaded from disk, so the values must survive a
		// save and a load.
		PropertyFile file = new PropertyFile();
		file.load(path);
		Table selection = new Table();
		int column = selection.getSchema().addColumn("trace", "offset", ColumnType.Double);
		// Stored in the order 3, 1, 2, so only a sort can give 1, 2, 3 in the rows.
		for (int v : new int[] { 3, 1, 2 }) selection.addRow().getValues().setDouble(column, v);

		SourceReceiverPanel panel = new SourceReceiverPanel();
		panel.loadFrom(file);
		assertFalse(panel.isShotSelected());
		panel.applyToSelection(selection);

		for (int r = 0; r < 3; r++) assertEquals(r + 1, selection.getRow(r).getValues().getDouble(column), 0);
	}
}

/*
 * Tests OperationDialog writing a typed value into every row of a ColumnMap column. showDialogOn
 * installs the map, opens the dialog, and selects gain with 2.5 typed in. confirmNextOptionPane
 * arms a Swing timer that answers OK on the pane the OK action opens. One test checks the written
 * column; the other closes the map's files first and expects the dialog not completed, with the
 * cursor back to default.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OperationDialogTest
{
	@Rule
	public TemporaryFolder work = new TemporaryFolder();

	// answers the next option pane that opens with OK
	static void confirmNextOptionPane()
	{
		// Polls every 100 ms on the event thread, so it can answer a modal pane while the calling
		// thread waits on it; it stops at the first pane it answers.
		final Timer timer = new Timer(100, null);
		timer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				for (Window window : Window.getWindows())
				{
					if (!window.isVisible() || !(window instanceof JDialog))
						continue;
					for (Component c : ((JDialog) window).getContentPane().getComponents())
					{
						// Setting OK_OPTION as the pane's value closes its dialog as if OK had
						// been pressed.
						if (c instanceof JOptionPane)
						{
							((JOptionPane) c).setValue(JOptionPane.OK_OPTION);
							timer.stop();
						}
					}
				}
			}
		});
		timer.start();
	}

	// makes the map the data model's column map and shows the dialog with 2.5 typed in for the column gain
	private static OperationDialog showDialogOn(ProjectContext app, ColumnMap map)
	{
		app.getDataModel().columnMap = map;
		OperationDialog dialog = new OperationDialog();
		dialog.showDialog();
		dialog.selector.setSelectedValue("gain");
		dialog.valueField.setText("2.5");
		return dialog;
	}

	@Test
	public void setsEveryRowOfTheChosenColumnToTheValue() throws Exception
	{
		ProjectContext app = ProjectContext.getInstance();
		MemTable rows = new MemTable();
		rows.addColumn("count", ColumnType.Int);
		rows.addColumn("gain", ColumnType.Float);
		// Rows get gain 0, 1, 2, so every row differs from 2.5 before the write.
		for (int i = 0; i < 3; i++)
			rows.setFloat(rows.addRow(), 1, i);
		ColumnMap map = new ColumnMap(work.getRoot().getPath(), "samples", rows, 4);
		map.append(rows);
		try
		{
			OperationDialog dialog = showDialogOn(app, map);
			// The timer is armed before actionPerformed because that call waits for the pane to be
			// answered.
			confirmNextOptionPane();
			dialog.actionPerformed(new ActionEvent(dialog.okButton, 0, null));

			assertTrue(dialog.completed);
			for (int i = 0; i < 3; i++)
				assertEquals(2.5f, map.getFloat(i, 1), 0);
		}
		finally
		{
			app.getDataModel().columnMap = null;
		}
	}

	@Test
	public void aWriteThatFailsGivesTheNormalCursorBack() throws Exception
	{
		ProjectContext app = ProjectContext.getInstance();
		MemTable rows = new MemTable();
		rows.addColumn("gain", ColumnType.Float);
		rows.setFloat(rows.addRow(), 0, 1);
		ColumnMap map = new ColumnMap(work.getRoot().getPath(), "samples", rows, 4);
		map.append(rows);
		try
		{
			OperationDialog dialog = showDialogOn(app, map);
			// the store's files are closed: writing the column fails
			map.close(null);
			confirmNextOptionPane();
			dialog.actionPerformed(new ActionEvent(dialog.okButton, 0, null));

			assertFalse(dialog.completed);
			assertEquals(java.awt.Cursor.DEFAULT_CURSOR, dialog.getCursor().getType());
		}
		finally
		{
			app.getDataModel().columnMap = null;
		}
	}
}

/*
 * Fills a velocity channel from column v1 of both shared tables and checks the copied values and
 * the saved settings. v1 is column 1 of the primary table, after x, and column 0 of the secondary
 * table, so values must be found by name, not by position.
 */
import static org.junit.Assert.*;

import java.awt.event.ActionEvent;

import org.junit.Test;

public class ChannelSelectPanelTest
{
	@Test
	public void fillsTheChannelFromTheChosenColumn() throws Exception
	{
		ProjectContext app = ProjectContext.getInstance();
		MemTable primary = new MemTable();
		primary.addColumn("x", ColumnType.Double);
		primary.addColumn("v1", ColumnType.Double);
		MemTable secondary = new MemTable();
		secondary.addColumn("v1", ColumnType.Double);
		for (int i = 0; i < 2; i++)
		{
			// The primary table gets 10 and 11, and the secondary table gets 20 and 21.
			primary.setDouble(primary.addRow(), 1, 10 + i);
			secondary.setDouble(secondary.addRow(), 0, 20 + i);
		}
		app.primaryTable = primary;
		app.secondaryTable = secondary;
		DataRecord record = new DataRecord(ColumnType2.Base, DataSet.create());

		ChannelSelectPanel panel = new ChannelSelectPanel(record, DataField.Velocity, true);
		// the constructor stops at the hidden (blank) layout constraint before it lists the columns
		panel.refreshItems();
		// Only v1 is offered, the one column both tables share, since x is in the primary table
		// alone.
		assertEquals(1, panel.valueCombo.getItemCount());
		panel.valueCombo.setSelectedItem("v1");
		panel.actionPerformed(new ActionEvent(panel.actionButton, 0, null));

		ChannelState channel = record.getChannel(DataField.Velocity);
		assertArrayEquals(new double[] { 10, 11 }, channel.getPrimaryValues(), 0);
		assertArrayEquals(new double[] { 20, 21 }, channel.getSecondaryValues(), 0);
		assertTrue(channel.isValid());
		// Applying the column also selects the lock check.
		assertTrue(panel.lockCheck.isSelected());
		assertEquals("v1", channel.getSettings().code);
		assertEquals(CharacterSet.Database, channel.getSettings().characterSet);
	}
}

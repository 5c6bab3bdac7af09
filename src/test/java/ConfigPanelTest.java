/*
 * Creates a PROPS table with three columns under a temporary user home. It checks that the config
 * panel offers that table and its columns, and that running stores the chosen table and columns in
 * the channel settings. The data service is reset so it is built afresh for the new home.
 */
import static org.junit.Assert.*;

import java.awt.event.ActionEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigPanelTest
{
	@Rule
	public TemporaryFolder work = new TemporaryFolder();

	@Test
	public void offersTheTablesColumnsAndKeepsTheSettingsOfARun() throws Exception
	{
		System.setProperty("user.home", work.getRoot().getPath());
		ProjectContext app = ProjectContext.getInstance();
		app.dataService = null;
		app.getDataService().execute("CREATE TABLE PROPS(X DOUBLE, Y DOUBLE, V DOUBLE)");
		DataRecord record = new DataRecord(ColumnType2.Free, DataSet.create());

		ConfigPanel panel = new ConfigPanel(record, DataField.Elevation);
		// PROPS is the only table created, and it is selected first.
		assertEquals("PROPS", panel.firstCombo.getSelectedItem());
		// All three columns, X, Y and V, are listed.
		assertEquals(3, panel.secondCombo.getItemCount());
		panel.thirdCombo.setSelectedItem("Y");
		panel.fourthCombo.setSelectedItem("V");
		panel.actionPerformed(new ActionEvent(panel.runButton, 0, null));

		// the query's SQL is hidden (blank): no values are read, the channel is not valid
		ChannelState channel = record.getChannel(DataField.Elevation);
		assertFalse(channel.isValid());
		assertEquals("PROPS", channel.getSettings().tableName);
		// X was never picked, yet it is stored as the group column, because the second combo keeps
		// its first item.
		assertEquals("X", channel.getSettings().groupColumn);
		assertEquals("Y", channel.getSettings().propertyColumn);
		assertEquals("V", channel.getSettings().valueColumn);
	}
}

/*
 * Creates a table in the project database and presses the panel's refresh button. The test then
 * checks that the table is offered as a source group and that its columns fill the value combo.
 */
import static org.junit.Assert.*;

import java.awt.event.ActionEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InterpolationPanelTest
{
	@Rule
	public TemporaryFolder work = new TemporaryFolder();

	@Test
	public void refreshOffersTheDatabaseTablesAsSourceGroupsWithTheirColumns() throws Exception
	{
		System.setProperty("user.home", work.getRoot().getPath());
		// Clears any data service an earlier test left on the shared context, before the table is
		// created through getDataService.
		ProjectContext.getInstance().dataService = null;
		// Created by class name, which needs a public no-argument constructor.
		InterpolationPanel panel = (InterpolationPanel) Class.forName("InterpolationPanel").newInstance();
		ProjectContext.getInstance().getDataService().execute("CREATE TABLE \"wells\" (\"x\" DOUBLE PRECISION, \"y\" DOUBLE PRECISION, \"depth\" DOUBLE PRECISION)");
		panel.actionPerformed(new ActionEvent(panel.refreshButton, 0, null));

		assertEquals("wells", panel.groupCombo.getSelectedValue());
		// The three columns of wells are x, y and depth.
		assertEquals(3, panel.valueColumnCombo.getItemCount());
	}
}

/*
 * Runs a MeshSmoother task on a project context holding one-row primary, secondary and link
 * tables, and expects column 0 of both tables to be overwritten with 0.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class MeshSmootherTest
{
	@Test
	public void writesSmoothedValuesIntoBothTables() throws Exception
	{
		// the column names are hidden (blank): the output column is the one column "" itself
		ProjectContext app = ProjectContext.getInstance();
		app.primaryTable = new MemTable();
		app.primaryTable.addColumn("", ColumnType.Double);
		// The starting values 5 and 7 differ from 0, so the assertions show that the task wrote
		// the column.
		app.primaryTable.setDouble(app.primaryTable.addRow(), 0, 5.0);
		app.secondaryTable = new MemTable();
		app.secondaryTable.addColumn("", ColumnType.Double);
		app.secondaryTable.setDouble(app.secondaryTable.addRow(), 0, 7.0);
		app.linkData = new LinkData();
		app.linkData.getTable().addColumn("", ColumnType.Double);
		app.linkData.getTable().setDouble(app.linkData.getTable().addRow(), 0, 3.0);

		MeshSmoother smoother = new MeshSmoother();
		// join blocks until the task is over, so the assertions see its writes.
		ProjectFrame.runTask(smoother).join();

		// flagged rows are no mesh nodes: their value in the new column is 0
		assertEquals(0.0, app.primaryTable.getDouble(0, 0), 1e-9);
		assertEquals(0.0, app.secondaryTable.getDouble(0, 0), 1e-9);
	}
}

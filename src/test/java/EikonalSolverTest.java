/*
 * Runs EikonalSolver against tables set directly on the project singleton, then captures the
 * velocity array it posts on the event bus.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class EikonalSolverTest
{
	@Test
	public void relaxesModelOverLinksAndPostsIt() throws Exception
	{
		// the column names are hidden (blank), so every lookup finds the one column ""
		ProjectContext app = ProjectContext.getInstance();
		app.primaryTable = new MemTable();
		app.primaryTable.addColumn("", ColumnType.Double);
		app.primaryTable.setDouble(app.primaryTable.addRow(), 0, 0.0);
		// Key 20 maps to row 0 here and in the secondary index, so the single link value 20 joins
		// the two rows.
		app.primaryIndex = new Index();
		app.primaryIndex.put(20, 0);
		app.secondaryTable = new MemTable();
		app.secondaryTable.addColumn("", ColumnType.Double);
		app.secondaryTable.setDouble(app.secondaryTable.addRow(), 0, 500.0);
		app.secondaryIndex = new Index();
		app.secondaryIndex.put(20, 0);
		app.linkData = new LinkData();
		app.linkData.getTable().addColumn("", ColumnType.Int);
		app.linkData.getTable().setInt(app.linkData.getTable().addRow(), 0, 20);

		final Object[] posted = new Object[1];
		// The listener keeps the sender of the model-updated event, which is the velocity array.
		EventBus.getInstance().addListener(new ProjectListener() {
			public void onEvent(EventType type, Object sender, Object value) {
				if (type == EventType.Eikonal2DModelUpdated) posted[0] = sender;
			}
		});
		EikonalSolver solver = new EikonalSolver();
		solver.model = new EikonalModel();
		// join waits until the task ends, so the posted value is in place before the assertions
		// run.
		ProjectFrame.runTask(solver).join();

		// the link at 707 m with a 20 ms pick pulls the velocity of its distance bin up from 1000
		float[] velocity = (float[]) posted[0];
		assertNotNull(velocity);
		assertEquals(121, velocity.length);
		assertTrue(velocity[7] > 1000.0f);
		// The last bin, index 120, keeps 1000.
		assertEquals(1000.0f, velocity[120], 1e-3f);
	}
}

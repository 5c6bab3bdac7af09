/*
 * Checks the ModelView that a PlotView builds over a three-row table. The model, the grid, the
 * last frame and the view must all refer to that table, and setAllVisible must show only the first
 * frameCount frames, or hide everything when given false.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ModelViewTest
{
	private static Table table()
	{
		Table table = new Table();
		table.getSchema().addColumn("t", "v", ColumnType.Double);
		for (int r = 0; r < 3; r++) {
			// Row r holds r in column 0, so the rows read 0, 1, 2.
			table.addRow().getValues().setDouble(0, r);
		}
		return table;
	}

	@Test
	public void plotViewShowsModelTableInItsPanels()
	{
		Table table = table();
		PlotView view = new PlotView(table);
		ModelView model = view.modelView;
		assertSame(table, model.getModel());
		assertEquals(3, model.gridPanel.grid.getRowCount());
		assertEquals(4, model.frames.size());
		assertSame(table, model.frames.get(3).model);
		assertSame(table, model.view.model);
	}

	@Test
	public void setVisible2ShowsOnlyTheCountedFrames()
	{
		ModelView model = new PlotView(table()).modelView;
		// With frameCount 2, frames 0 and 1 are shown, while frame 2 and the view stay hidden.
		model.frameCount = 2;
		model.setAllVisible(true);
		assertTrue(model.frames.get(1).isVisible());
		assertFalse(model.frames.get(2).isVisible());
		assertFalse(model.view.isVisible());
		model.setAllVisible(false);
		assertFalse(model.frames.get(0).isVisible());
		assertFalse(model.bottomPanel.isVisible());
	}
}

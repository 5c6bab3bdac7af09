/*
 * Tests ResultsPanel on small pick tables whose statuses and extent are set by shot(). Removal and
 * addition go through actionPerformed with the button as source. Added picks land in the shared
 * ProjectContext table, and the branch option lives on the singleton, so every panel sees it.
 */
import static org.junit.Assert.*;

import java.awt.event.ActionEvent;

import org.junit.Test;

public class ResultsPanelTest
{
	/**
	 * Each status becomes one row's pick, and the extent starts at (1, 2) and spans 30 by 40.
	 */
	private static Table shot(int... statuses)
	{
		Table shot = new Table();
		for (int status : statuses) {
			shot.addRow().getPick().status = status;
		}
		shot.getExtent().x = 1;
		shot.getExtent().y = 2;
		shot.getExtent().dx = 30;
		shot.getExtent().dy = 40;
		return shot;
	}

	@Test
	public void showsShotAndItsOffset()
	{
		ResultsPanel panel = new ResultsPanel();
		Table shot = shot(1);
		panel.setShot(shot);
		assertSame(shot, panel.plot.shot);
		// 50 matches the diagonal of the 30 by 40 extent, sqrt(30*30 + 40*40).
		assertEquals("50", panel.statusLabel.getText());
	}

	@Test
	public void removeClearsThePicksOfTheShot()
	{
		ResultsPanel panel = new ResultsPanel();
		Table shot = shot(1, 2, 0, 2);
		panel.setShot(shot);
		panel.actionPerformed(new ActionEvent(panel.removeButton, 0, ""));
		assertEquals(0, PickCounter.countHodographicPicks(shot));
		assertEquals(0, PickCounter.countLinePicks(shot));
	}

	@Test
	public void addTakesLinePicksFromFarCorner()
	{
		ResultsPanel panel = new ResultsPanel();
		panel.setShot(shot(1, 2, 2));
		Table added = ProjectContext.getInstance().addedPicks;
		// The shared table may already hold rows from other tests, so only the row added after
		// them is read.
		int before = added.getRowCount();
		panel.actionPerformed(new ActionEvent(panel.addButton, 0, ""));
		RecordValues values = added.getRow(before).getValues();
		assertEquals(2, values.getInt(0));
		assertEquals(2, values.getInt(1));
		// 31 and 42 are x + dx and y + dy, the extent's far corner.
		assertEquals(31.0, values.getDouble(2), 1e-9);
		assertEquals(42.0, values.getDouble(3), 1e-9);
	}

	@Test
	public void branchOptionReachesOtherPanels()
	{
		ResultsPanel first = new ResultsPanel();
		ResultsPanel second = new ResultsPanel();
		// Setting the opposite of the shared value guarantees a real change, whatever state
		// earlier tests left.
		first.branchCheckBox.setSelected(!ProjectContext.getInstance().branchOption);
		first.actionPerformed(new ActionEvent(first.branchCheckBox, 0, ""));
		assertEquals(first.branchCheckBox.isSelected(), ProjectContext.getInstance().branchOption);
		assertEquals(first.branchCheckBox.isSelected(), second.branchCheckBox.isSelected());
	}
}

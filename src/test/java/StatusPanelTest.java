/*
 * isFirstMode starts false and becomes true at selector index 1; index 2 makes isSecondMode true
 * and isFirstMode false again.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StatusPanelTest
{
	@Test
	public void modeFollowsTheSelector()
	{
		StatusPanel panel = new StatusPanel();
		assertFalse(panel.isFirstMode());
		panel.modeSelector.setSelectedIndex(1);
		assertTrue(panel.isFirstMode());
		panel.modeSelector.setSelectedIndex(2);
		assertTrue(panel.isSecondMode());
		assertFalse(panel.isFirstMode());
	}
}

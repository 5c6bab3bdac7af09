/*
 * Runs one refresh of the memory monitor by hand and checks the colour of its first label against
 * the free memory measured here.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.event.ActionEvent;

import org.junit.Test;

public class MemoryMonitorPanelTest
{
	@Test
	public void showsTheFreeMemoryInItsColour()
	{
		MemoryMonitorPanel panel = new MemoryMonitorPanel(2);
		// The timer is stopped so that only the manual tick below updates the labels.
		panel.refreshTimer.stop();
		panel.actionPerformed(new ActionEvent(panel.refreshTimer, 0, null));
		// Free memory is counted in units of 1,000,000 bytes.
		long freeMb = Runtime.getRuntime().freeMemory() / (1000 * 1000);
		Color colour = panel.labels.get(0).getForeground();
		assertTrue(colour == Color.blue || colour == Color.red);
		// Between 40 and 60 either colour is accepted, since free memory can change between the
		// panel's reading and this one.
		if (freeMb < 40) assertEquals(Color.red, colour);
		if (freeMb > 60) assertEquals(Color.blue, colour);
	}
}

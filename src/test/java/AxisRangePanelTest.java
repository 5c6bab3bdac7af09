/*
 * Drives the axis range panel by calling actionPerformed with the panel's own components as
 * sources, and counts how often the listener is notified. JUnit creates a new instance for each
 * test method, so changes starts at zero in each test.
 */
import static org.junit.Assert.*;

import java.awt.event.ActionEvent;

import org.junit.Test;

public class AxisRangePanelTest
{
	private int changes = 0;

	private final RangeListener listener = new RangeListener() {
		public void valueChanged(Object sender) {
			changes++;
		}
	};

	@Test
	public void enterInMinFixesRangeAndResetRestoresIt()
	{
		AxisRangePanel panel = new AxisRangePanel(listener);
		panel.rangeCheck.setSelected(true);
		// setSelected fires no ActionEvent, so the handler is called directly.
		panel.actionPerformed(new ActionEvent(panel.rangeCheck, 0, ""));
		assertTrue(panel.minField.isEnabled());

		panel.minField.setText("-4");
		panel.maxField.setText("6");
		// Enter in the min field also takes max from the text already typed in the other field.
		panel.actionPerformed(new ActionEvent(panel.minField, 0, ""));
		assertEquals(-4.0, panel.getData().getMin(), 1e-9);
		assertEquals(6.0, panel.getData().getMax(), 1e-9);
		// Turning the check on sent no notification, so the Enter is the first.
		assertEquals(1, changes);

		panel.actionPerformed(new ActionEvent(panel.resetButton, 0, ""));
		// Reset goes back to the range 0 to 1 and notifies again.
		assertEquals(0.0, panel.getData().getMin(), 1e-9);
		assertEquals(1.0, panel.getData().getMax(), 1e-9);
		assertEquals(2, changes);
	}

	@Test
	public void clearingTheCheckGoesBackToAutomaticRange()
	{
		AxisRangePanel panel = new AxisRangePanel(listener);
		panel.getData().setRange(3, 7);
		panel.getData().setFixed(true);
		panel.rangeCheck.setSelected(false);
		panel.actionPerformed(new ActionEvent(panel.rangeCheck, 0, ""));
		assertFalse(panel.maxField.isEnabled());
		// Clearing the check drops the fixed 3 to 7 range for the default max of 1.0. Setting the
		// data directly sent no notification, so the count is 1.
		assertEquals(1.0, panel.getData().getMax(), 1e-9);
		assertEquals(1, changes);
	}
}

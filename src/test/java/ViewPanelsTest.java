/*
 * Tests that ViewPanels shows and hides its sub-panels per the flags given and shares one
 * ViewOptions instance with its trace and display parts.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ViewPanelsTest
{
	@Test
	public void panelsFollowTheChosenParts()
	{
		ViewPanels panels = new PlotView(new Table()).viewPanels;
		// The asserts after this call fix the result of these flags: axis and title shown, trace
		// and readout hidden.
		panels.setPanelsVisible(true, 0, true, true, false, true);
		assertTrue(panels.axisPanel.isVisible());
		assertFalse(panels.tracePanel.isVisible());
		assertFalse(panels.readoutPanel.isVisible());
		assertTrue(panels.titleLabel.isVisible());
		// hideAll must also hide the axis panel that the call above had just shown.
		panels.hideAll();
		assertFalse(panels.chartPanel.isVisible());
		assertFalse(panels.axisPanel.isVisible());
	}

	@Test
	public void optionsReachTheSubPanels()
	{
		ViewPanels panels = new ViewPanels();
		ViewOptions options = new ViewOptions();
		panels.setOptions(options);
		assertSame(options, panels.getOptions());
		// assertSame checks identity, so setOptions must hand the sub-panels the very instance
		// passed in, not a copy.
		assertSame(options, panels.tracePanel.options);
		assertSame(options, panels.displayView.options);
	}
}

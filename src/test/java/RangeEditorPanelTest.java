/*
 * Drives RangeEditorPanel through its actionPerformed handler with events whose source is one of
 * its own controls, counting the range notifications the listener receives. The second test shows
 * that the fields are written back from the model when the plot paints.
 */
import static org.junit.Assert.*;

import java.awt.event.ActionEvent;

import org.junit.Test;

public class RangeEditorPanelTest
{
	/**
	 * JUnit creates a fresh instance for each test method, so each test starts this count at zero.
	 */
	private int changes = 0;

	private final RangeListener listener = new RangeListener() {
		public void valueChanged(Object sender) {
			changes++;
		}
	};

	@Test
	public void enterInFieldsFixesRangeAndResetRestoresIt()
	{
		RangeEditorPanel panel = new RangeEditorPanel(listener);
		panel.enableBox.setSelected(true);
		panel.actionPerformed(new ActionEvent(panel.enableBox, 0, ""));
		assertTrue(panel.upperField.isEnabled());

		panel.lowerField.setText("2");
		panel.upperField.setText("5");
		// Enter in the upper field commits both fields, and across the box action and the field
		// action only one change is reported.
		panel.actionPerformed(new ActionEvent(panel.upperField, 0, ""));
		assertEquals(2.0, panel.getModel().getMin(), 1e-9);
		assertEquals(5.0, panel.getModel().getMax(), 1e-9);
		assertEquals(1, changes);

		// Reset returns the model to 0..1 and counts as a second change.
		panel.actionPerformed(new ActionEvent(panel.resetButton, 0, ""));
		assertEquals(0.0, panel.getModel().getMin(), 1e-9);
		assertEquals(1.0, panel.getModel().getMax(), 1e-9);
		assertEquals(2, changes);
	}

	@Test
	public void paintingThePlotRefreshesTheFields()
	{
		RangeEditorPanel panel = new RangeEditorPanel(listener);
		panel.getModel().setRange(3, 7);
		panel.getModel().setFixed(true);
		// Gives the plot the same area as the image it is painted into.
		panel.plot.setSize(100, 100);
		panel.plot.paint(new java.awt.image.BufferedImage(100, 100, java.awt.image.BufferedImage.TYPE_INT_RGB).getGraphics());
		assertEquals(3.0, Double.parseDouble(panel.lowerField.getText()), 1e-9);
		assertEquals(7.0, Double.parseDouble(panel.upperField.getText()), 1e-9);
	}
}

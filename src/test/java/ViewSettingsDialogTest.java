/*
 * Tests that pressing OK in ViewSettingsDialog parses the typed angle, centre and size and writes
 * them into both the MapTransform and the ViewState. A helper builds the dialog, fills its fields
 * and fires the OK action directly, so no window is needed.
 */
import static org.junit.Assert.*;

import java.awt.event.ActionEvent;

import org.junit.Test;

public class ViewSettingsDialogTest
{
	// types this angle, this centre and the size 250 into a settings dialog on the view and the transform and presses OK
	private static void pressOk(ViewState view, MapTransform transform, String angle, String x, String y)
	{
		// The numbers passed here are replaced by the field text set below, so only the typed
		// values reach the result.
		ViewSettingsDialog dialog = new ViewSettingsDialog(view, transform, 0, 0, 100);
		dialog.angleField.setText(angle);
		dialog.xField.setText(x);
		dialog.yField.setText(y);
		dialog.sizeField.setText("250");
		// The command string is empty, so the test relies on the dialog recognising OK from the
		// event's source alone.
		dialog.actionPerformed(new ActionEvent(dialog.okButton, 0, ""));
	}

	@Test
	public void okAppliesAngleCentreAndSizeToTransformAndView()
	{
		ViewState view = new ViewState();
		MapTransform transform = new MapTransform();
		// the dialog's layout constraints are hidden strings (blank): building it stops before it is shown
		pressOk(view, transform, "90", "500", "600");

		// The angle is typed in degrees; 90 must arrive as π/2 radians in both the transform and
		// the view.
		assertEquals(Math.PI / 2, transform.getRotation(), 1e-9);
		assertEquals(250, transform.getScale(), 1e-9);
		assertEquals(500, transform.getOriginX(), 1e-9);
		assertEquals(600, transform.getOriginY(), 1e-9);
		assertEquals(Math.PI / 2, view.getAngle(), 1e-9);
		assertEquals(600, view.getCenterY(), 1e-9);
		// A point one size (250) above the centre, after the 90° turn, is expected in grid cell
		// (1, 0): the rotation moves the y offset onto x.
		view.convert(500, 600 + 250);
		assertEquals(1, view.gridX);
		assertEquals(0, view.gridY);
	}

	@Test
	public void okKeepsANegativeCentre()
	{
		ViewState view = new ViewState();
		MapTransform transform = new MapTransform();
		// Negative centre text must reach the transform origin and the view centre unchanged.
		pressOk(view, transform, "0", "-500", "-600");

		assertEquals(-500, transform.getOriginX(), 1e-9);
		assertEquals(-600, transform.getOriginY(), 1e-9);
		assertEquals(-500, view.getCenterX(), 1e-9);
		assertEquals(-600, view.getCenterY(), 1e-9);
	}
}

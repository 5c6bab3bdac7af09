import static org.junit.Assert.*;

import java.awt.event.ActionEvent;

import org.junit.Test;

public class ViewSettingsDialogTest
{
	@Test
	public void okAppliesAngleCentreAndSizeToTransformAndView()
	{
		ViewState view = new ViewState();
		MapTransform transform = new MapTransform();
		// the dialog's layout constraints are hidden strings (blank): building it stops before it is shown
		ViewSettingsDialog dialog = new ViewSettingsDialog(view, transform, 0, 0, 100);
		dialog.angleField.setText("90");
		dialog.xField.setText("500");
		dialog.yField.setText("600");
		dialog.sizeField.setText("250");
		dialog.actionPerformed(new ActionEvent(dialog.okButton, 0, ""));

		assertEquals(Math.PI / 2, transform.getRotation(), 1e-9);
		assertEquals(250, transform.getScale(), 1e-9);
		assertEquals(500, transform.getOriginX(), 1e-9);
		assertEquals(600, transform.getOriginY(), 1e-9);
		assertEquals(Math.PI / 2, view.getAngle(), 1e-9);
		assertEquals(600, view.getCenterY(), 1e-9);
		view.convert(500, 600 + 250);
		assertEquals(1, view.gridX);
		assertEquals(0, view.gridY);
	}

	@Test
	public void okKeepsANegativeCentre()
	{
		ViewState view = new ViewState();
		MapTransform transform = new MapTransform();
		ViewSettingsDialog dialog = new ViewSettingsDialog(view, transform, 0, 0, 100);
		dialog.angleField.setText("0");
		dialog.xField.setText("-500");
		dialog.yField.setText("-600");
		dialog.sizeField.setText("250");
		dialog.actionPerformed(new ActionEvent(dialog.okButton, 0, ""));

		assertEquals(-500, transform.getOriginX(), 1e-9);
		assertEquals(-600, transform.getOriginY(), 1e-9);
		assertEquals(-500, view.getCenterX(), 1e-9);
		assertEquals(-600, view.getCenterY(), 1e-9);
	}
}

/*
 * Checks that FieldVelocityPanel fills the project's chart from a two-point velocity trend at the
 * entered value, either as velocities or as times. It also checks that the chart becomes the map's
 * first layer. The chart on the singleton is cleared after each test.
 */
import static org.junit.Assert.*;

import java.awt.event.ActionEvent;

import org.junit.After;
import org.junit.Test;

public class FieldVelocityPanelTest
{
	@After
	public void clearChart()
	{
		ProjectContext.getInstance().chart = null;
	}

	private MapWriter trend()
	{
		MapWriter writer = new MapWriter();
		writer.setLocation(0, 0);
		// The two points are 1500 at 0 and 2500 at 1000.
		writer.addPoints(2, new float[] { 0, 1000 }, new float[] { 1500, 2500 });
		return writer;
	}

	@Test
	public void fillsTheProjectsGridWithVelocitiesAtTheOffsetAndShowsIt()
	{
		Chart chart = new Chart(0, 0, 10, 10, 2, 3);
		ProjectContext.getInstance().chart = chart;
		FieldVelocityPanel panel = new FieldVelocityPanel(trend(), CalcMode.Velocity);
		panel.valueField.setText("500");
		panel.actionPerformed(new ActionEvent(panel.runButton, 0, ""));

		// Halfway between 0 and 1000, the value 500 interpolates to 2000, checked here at cell
		// [1][2].
		assertEquals(2000, chart.getValues()[1][2], 1e-3);
		assertSame(chart, panel.mapPanel.getContext().layers.get(0));
	}

	@Test
	public void inTimeModeFillsItWithMoveoutTimes()
	{
		Chart chart = new Chart(0, 0, 10, 10, 1, 1);
		ProjectContext.getInstance().chart = chart;
		FieldVelocityPanel panel = new FieldVelocityPanel(trend(), CalcMode.Time);
		panel.valueField.setText("500");
		panel.actionPerformed(new ActionEvent(panel.runButton, 0, ""));

		// The velocity 2000 at 500 gives 1000·500/2000 = 250.
		assertEquals(1000f * 500 / 2000, chart.getValues()[0][0], 1e-3);
	}
}

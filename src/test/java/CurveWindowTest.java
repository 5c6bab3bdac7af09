/*
 * Tests that CurveWindow plots the columns of a ProfileSet, smooths them on request and switches
 * view modes. Each test builds a fresh window from the same five-row table. It then drives the
 * window by calling actionPerformed with a component as the event source, as a click on that
 * component would.
 */
import static org.junit.Assert.*;

import java.awt.event.ActionEvent;

import org.junit.Test;

public class CurveWindowTest
{
	/**
	 * Column x runs 0, 100, ..., 400, column a alternates 10, 20, 10, 20, 10, and column b is 2·r,
	 * so row 3 of b holds 6.
	 */
	private static CurveWindow window() throws Exception
	{
		MemTable table = new MemTable();
		table.setName("line 7");
		table.addColumn("x", ColumnType.Double);
		table.addColumn("a", ColumnType.Double);
		table.addColumn("b", ColumnType.Double);
		for (int r = 0; r < 5; r++) {
			table.addRow();
			table.setDouble(r, 0, 100 * r);
			table.setDouble(r, 1, r % 2 == 0 ? 10 : 20);
			table.setDouble(r, 2, 2 * r);
		}
		CurveWindow window = new CurveWindow();
		window.setProject(new ProfileSet(table));
		return window;
	}

	@Test
	public void loadsTheCurvesOfTheProfile() throws Exception
	{
		CurveWindow window = window();
		assertEquals("line 7", window.statusLabel.getText());
		window.secondInput.setSelectedValue("b");
		// The auto-scale box is the event source, so the window reads the chosen inputs and
		// rebuilds the curves without a real click.
		window.actionPerformed(new ActionEvent(window.autoScaleBox, 0, ""));
		assertEquals(5, window.plot.curves[0].getRowCount());
		assertEquals("b", window.plot.names[1]);
		assertEquals(6.0, window.plot.curves[1].getRow(3).getValues().getDouble(1), 1e-9);
	}

	@Test
	public void smoothsTheCurvesWhenAsked() throws Exception
	{
		CurveWindow window = window();
		window.firstInput.setSelectedValue("a");
		window.rangeField.setText("100");
		window.autoScaleBox.setSelected(true);
		window.actionPerformed(new ActionEvent(window.autoScaleBox, 0, ""));
		Table a = window.plot.curves[0];
		// The expected value is a three-point mean applied twice: the first pass gives 40/3, 50/3
		// and 40/3 at rows 1 to 3, and the second pass averages those three for row 2.
		assertEquals((40 / 3.0 + 50 / 3.0 + 40 / 3.0) / 3, a.getRow(2).getValues().getDouble(1), 1e-9);
	}

	@Test
	public void switchesBetweenCurvesAndScalesFromTheChart() throws Exception
	{
		CurveWindow window = window();
		// One press of the mode button moves the displayed index to 1.
		window.actionPerformed(new ActionEvent(window.modeButton, 0, ""));
		assertEquals(1, window.plot.displayedIndex);
		window.sideBySideRadio.setSelected(true);
		window.actionPerformed(new ActionEvent(window.sideBySideRadio, 0, ""));
		assertEquals(ViewMode.SideBySide, window.plot.viewMode);
		assertFalse(window.modeButton.isEnabled());
		// Moving the inner slider alone updates the plot's scale, with no action event sent.
		window.slider.slider.setValue(400);
		assertEquals(400.0, window.plot.scale.value, 1e-9);
	}
}

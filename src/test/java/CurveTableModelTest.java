/*
 * Tests the curve table model on points built from x, y pairs: derivative values, refusal of x
 * that does not increase, resampling onto a regular grid, saving, and loading.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class CurveTableModelTest
{
	/**
	 * Needs an even number of values, read as x, y pairs.
	 */
	private static CurveTableModel model(double... xy)
	{
		CurveTableModel m = new CurveTableModel();
		for (int i = 0; i < xy.length; i += 2) {
			CurvePoint p = new CurvePoint(m);
			p.x = xy[i];
			p.y = xy[i + 1];
			m.points.add(p);
		}
		return m;
	}

	@Test
	public void computesIntervalValues()
	{
		CurveTableModel m = model(1000, 2000, 2000, 3000);
		m.computeDerivatives();
		assertTrue(m.valid);
		// sqrt(14e6) ≈ 3741.66 matches (3000²·2000 − 2000²·1000)/(2000 − 1000) = (18e9 − 4e9)/1000
		// = 14e6.
		assertEquals(Math.sqrt(14e6), m.points.get(1).derivative, 1e-6);
		// Column 2 shows the derivative rounded to 3742 as text.
		assertEquals(3742, Integer.parseInt((String) m.getValueAt(1, 2)));
	}

	@Test
	public void refusesXNotIncreasing()
	{
		CurveTableModel m = model(2000, 2000, 1000, 3000);
		m.computeDerivatives();
		assertFalse(m.valid);
	}

	@Test
	public void resamplesOntoGrid()
	{
		CurveTableModel m = model(1000, 2000, 2000, 3000);
		// The grid starts at 500 with a step of 500 and has 4 samples.
		m.setGrid(500f, 500f, 4);
		assertArrayEquals(new float[] { 500, 1000, 1500, 2000 }, m.xValues, 0f);
		// x 1500 lies midway between the points, so y is midway between 2000 and 3000.
		assertEquals(2500f, m.yValues[2], 1e-3f);
		// The weight at 1500 equals the second point's derivative.
		assertEquals((float) Math.sqrt(14e6), m.weights[2], 1e-2f);
	}

	@Test
	public void savesOneLinePerPoint() throws Exception
	{
		File f = File.createTempFile("curve", ".txt");
		f.deleteOnExit();
		model(1000, 2000, 2000, 3000).saveFile(f.getPath());
		assertEquals(2, Files.readAllLines(f.toPath()).size());
	}

	@Test
	public void missingFileLoadsNothing()
	{
		CurveTableModel m = model(1000, 2000);
		// Loading an absolute path that does not exist leaves no rows and marks the model invalid
		// instead of throwing.
		m.loadFile(new File("no-such-curve-file.txt").getAbsolutePath());
		assertFalse(m.valid);
		assertEquals(0, m.getRowCount());
	}
}

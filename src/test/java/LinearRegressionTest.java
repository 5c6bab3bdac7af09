/*
 * Fits a line to points by least squares and projects a point onto it. The test also checks that a
 * single sample gives no fit and leaves the regression invalid.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class LinearRegressionTest
{
	@Test
	public void fitsLineAndProjectsPoint()
	{
		LinearRegression r = new LinearRegression();
		// The three points lie on y = 2x + 1, so the fit is exact.
		r.addSample(0, 1);
		r.addSample(1, 3);
		r.addSample(2, 5);
		assertTrue(r.fit());
		assertEquals(2.0, r.slope, 1e-9);
		assertEquals(1.0, r.intercept, 1e-9);
		// The line through (0,1) has direction (1,2), and (2,0) − (0,1) = (2,−1) is at right
		// angles to it, so the foot of the projection is (0,1).
		r.projectPoint(2, 0);
		assertEquals(0.0, r.projectedX, 1e-9);
		assertEquals(1.0, r.projectedY, 1e-9);
	}

	@Test
	public void fewerThanTwoPointsGiveNoFit()
	{
		LinearRegression r = new LinearRegression();
		r.addSample(1, 1);
		assertFalse(r.fit());
		assertFalse(r.isValid());
	}
}

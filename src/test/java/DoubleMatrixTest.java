/*
 * Checks DoubleMatrix multiplication, solving and transposition, and that solving a singular
 * system is refused.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class DoubleMatrixTest
{
	@Test
	public void multipliesTransposesAndSolves()
	{
		DoubleMatrix a = new DoubleMatrix(new double[][] { { 2, 1 }, { 1, 3 } });
		DoubleMatrix x = new DoubleMatrix(new double[][] { { 1 }, { 2 } });
		DoubleMatrix b = a.multiply(x);
		// 2·1 + 1·2 = 4 and 1·1 + 3·2 = 7.
		assertTrue(b.isEqualTo(new DoubleMatrix(new double[][] { { 4 }, { 7 } })));
		DoubleMatrix solved = a.solve(b);
		assertEquals(1.0, solved.data[0][0], 1e-9);
		assertEquals(2.0, solved.data[1][0], 1e-9);
		// A 1×3 row becomes a 3×1 column whose last entry is 3.
		DoubleMatrix t = new DoubleMatrix(new double[][] { { 1, 2, 3 } }).transpose();
		assertEquals(3, t.rows);
		assertEquals(3.0, t.data[2][0], 0.0);
	}

	@Test(expected = RuntimeException.class)
	public void refusesSingularSystem()
	{
		// The second row is twice the first, so the determinant 1·4 − 2·2 is 0 and solve throws.
		new DoubleMatrix(new double[][] { { 1, 2 }, { 2, 4 } }).solve(new DoubleMatrix(new double[][] { { 1 }, { 2 } }));
	}
}

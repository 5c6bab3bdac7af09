/*
 * Checks FloatMatrix multiplication, solving and transposition, and that solving a singular system
 * is refused, using the same values as the double version.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class FloatMatrixTest
{
	@Test
	public void multipliesTransposesAndSolves()
	{
		FloatMatrix a = new FloatMatrix(new float[][] { { 2, 1 }, { 1, 3 } });
		FloatMatrix x = new FloatMatrix(new float[][] { { 1 }, { 2 } });
		FloatMatrix b = a.multiply(x);
		// 2·1 + 1·2 = 4 and 1·1 + 3·2 = 7.
		assertTrue(b.equals(new FloatMatrix(new float[][] { { 4 }, { 7 } })));
		FloatMatrix solved = a.solve(b);
		assertEquals(1.0, solved.data[0][0], 1e-9);
		assertEquals(2.0, solved.data[1][0], 1e-9);
		FloatMatrix t = new FloatMatrix(new float[][] { { 1, 2, 3 } }).transpose();
		assertEquals(3, t.rows);
		assertEquals(3.0, t.data[2][0], 0.0);
	}

	@Test(expected = RuntimeException.class)
	public void refusesSingularSystem()
	{
		// Row 2 is twice row 1, so the determinant is 0 and solve throws a RuntimeException.
		new FloatMatrix(new float[][] { { 1, 2 }, { 2, 4 } }).solve(new FloatMatrix(new float[][] { { 1 }, { 2 } }));
	}
}

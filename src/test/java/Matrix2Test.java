import static org.junit.Assert.*;

import org.junit.Test;

public class Matrix2Test
{
	@Test
	public void multipliesTransposesAndSolves()
	{
		Matrix2 a = new Matrix2(new double[][] { { 2, 1 }, { 1, 3 } });
		Matrix2 x = new Matrix2(new double[][] { { 1 }, { 2 } });
		Matrix2 b = a.multiply(x);
		assertTrue(b.isEqualTo(new Matrix2(new double[][] { { 4 }, { 7 } })));
		Matrix2 solved = a.solve(b);
		assertEquals(1.0, solved.data[0][0], 1e-9);
		assertEquals(2.0, solved.data[1][0], 1e-9);
		Matrix2 t = new Matrix2(new double[][] { { 1, 2, 3 } }).transpose();
		assertEquals(3, t.rows);
		assertEquals(3.0, t.data[2][0], 0.0);
	}

	@Test(expected = RuntimeException.class)
	public void refusesSingularSystem()
	{
		new Matrix2(new double[][] { { 1, 2 }, { 2, 4 } }).solve(new Matrix2(new double[][] { { 1 }, { 2 } }));
	}
}

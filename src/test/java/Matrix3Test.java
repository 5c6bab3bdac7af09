import static org.junit.Assert.*;

import org.junit.Test;

public class Matrix3Test
{
	@Test
	public void multipliesTransposesAndSolves()
	{
		Matrix3 a = new Matrix3(new float[][] { { 2, 1 }, { 1, 3 } });
		Matrix3 x = new Matrix3(new float[][] { { 1 }, { 2 } });
		Matrix3 b = a.multiply(x);
		assertTrue(b.equals(new Matrix3(new float[][] { { 4 }, { 7 } })));
		Matrix3 solved = a.solve(b);
		assertEquals(1.0, solved.data[0][0], 1e-9);
		assertEquals(2.0, solved.data[1][0], 1e-9);
		Matrix3 t = new Matrix3(new float[][] { { 1, 2, 3 } }).transpose();
		assertEquals(3, t.rows);
		assertEquals(3.0, t.data[2][0], 0.0);
	}

	@Test(expected = RuntimeException.class)
	public void refusesSingularSystem()
	{
		new Matrix3(new float[][] { { 1, 2 }, { 2, 4 } }).solve(new Matrix3(new float[][] { { 1 }, { 2 } }));
	}
}

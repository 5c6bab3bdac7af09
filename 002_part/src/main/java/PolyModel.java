public class PolyModel {
	public int degree;
	public double[] coefficients = new double[3];
}

/**
 * Sums coefficient i times x to the i, up to degree, at input 1 or 2: coefficients 1, 2, 3 at x =
 * 2 give 17.
 */
public class PolyModel {
	public int degree;
	public double[] coefficients = new double[3];
	public double[] inputs = new double[2];

	// the polynomial of the coefficients (up to degree) at the input of this number (1 = first)
	public double evaluate(int input) {
		double x = inputs[input - 1], value = 0, power = 1;
		for (int i = 0; i <= degree; i++) {
			value += coefficients[i] * power;
			power *= x;
		}
		return value;
	}
}

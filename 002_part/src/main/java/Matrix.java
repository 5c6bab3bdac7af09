/**
 * A rows x columns matrix of floats whose columns are samples of an axis (start, step).
 */
public class Matrix
{
	protected float[][] values;
	/**
	 * Both stay 0 until setAxis is called.
	 */
	protected double start;
	protected double step;

	public Matrix(int rows, int columns)
	{
		// Every cell starts at 0.0f; a size of 0 gives an empty matrix, and a negative size
		// throws.
		values = new float[rows][columns];
	}

	public void set(int row, int column, float value)
	{
		values[row][column] = value;
	}

	public void setAxis(double start, double step)
	{
		this.start = start;
		this.step = step;
	}
}

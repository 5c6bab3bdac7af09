/**
 * Smooths a table's residuals along its rows with a Gaussian of SIGMA rows (cut at three SIGMA), written into
 * the smoothed column of each row.
 */
public class GaussEstimator
{
	private static final String GROUP = "";
	private static final String RESIDUAL = "";
	private static final String SMOOTHED = "";
	public static final double SIGMA = 5;

	private static GaussEstimator instance = new GaussEstimator();

	public static GaussEstimator getInstance()
	{
		return instance;
	}

	public void apply(Table table)
	{
		int from = table.getSchema().getColumnIndex(GROUP, RESIDUAL);
		int to = table.getSchema().addColumn(GROUP, SMOOTHED, ColumnType.Float);
		int n = table.getRowCount();
		// The reach is 15 rows; weights beyond three SIGMA fall below about 1.1% of the centre
		// weight and are dropped.
		int reach = (int) (3 * SIGMA);
		double[] values = new double[n];
		for (int row = 0; row < n; row++)
			values[row] = table.getRow(row).getValues().getDouble(from);
		for (int row = 0; row < n; row++)
		{
			double sum = 0;
			double weights = 0;
			for (int other = Math.max(0, row - reach); other <= Math.min(n - 1, row + reach); other++)
			{
				double d = (other - row) / SIGMA;
				double w = Math.exp(-0.5 * d * d);
				sum += w * values[other];
				weights += w;
			}
			// Dividing by the summed weights renormalises at the ends: row 0 averages only rows 0
			// to 15, so edge rows are not pulled toward zero.
			table.getRow(row).getValues().setFloat(to, (float) (sum / weights));
		}
	}
}

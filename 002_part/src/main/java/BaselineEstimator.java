/**
 * Estimates the baseline of a table's residuals: their mean, written into the baseline column of each row.
 */
public class BaselineEstimator
{
	private static final String GROUP = "";
	private static final String RESIDUAL = "";
	private static final String BASELINE = "";

	/**
	 * apply keeps no state between calls, so this one instance serves every table.
	 */
	private static BaselineEstimator instance = new BaselineEstimator();

	public static BaselineEstimator getInstance()
	{
		return instance;
	}

	public void apply(Table table)
	{
		int from = table.getSchema().getColumnIndex(GROUP, RESIDUAL);
		// The index that addColumn returns is where the mean is written in each row.
		int to = table.getSchema().addColumn(GROUP, BASELINE, ColumnType.Float);
		double sum = 0;
		for (int row = 0; row < table.getRowCount(); row++)
			sum += table.getRow(row).getValues().getDouble(from);
		// An empty table gives a mean of 0. For example, residuals 1, 2 and 6 give 3, and that
		// value is written to every row.
		float mean = table.getRowCount() > 0 ? (float) (sum / table.getRowCount()) : 0;
		for (int row = 0; row < table.getRowCount(); row++)
			table.getRow(row).getValues().setFloat(to, mean);
	}
}

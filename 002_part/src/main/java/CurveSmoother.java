// Smooths an (x, y) curve (column 0 = x, column 1 = y) with a running mean over the points within a radius in x.
public class CurveSmoother {

	/**
	 * Used as the default radius until setRadius changes it.
	 */
	protected double radius = 40.0;

	protected Table input;

	public void setRadius(double radius) {
		this.radius = radius;
	}

	public void setInput(Table input) {
		this.input = input;
	}

	/**
	 * setInput has to come first; each output row keeps the input x and averages the y of every
	 * input point within radius, including itself, so count is always at least 1. With x of 0, 30
	 * and 100, y of 1, 3 and 5, and radius 40, the results are 2, 2 and 5; empty input gives an
	 * empty table.
	 */
	public Table compute(int output) {
		Table result = new Table();
		int n = input.getRowCount();
		for (int i = 0; i < n; i++) {
			double x = input.getRow(i).getValues().getDouble(0);
			double sum = 0.0;
			int count = 0;
			for (int j = 0; j < n; j++) {
				RecordValues values = input.getRow(j).getValues();
				if (Math.abs(values.getDouble(0) - x) <= radius) {
					sum += values.getDouble(1);
					count++;
				}
			}
			RecordValues values = result.addRow().getValues();
			values.setDouble(0, x);
			values.setDouble(1, sum / count);
		}
		return result;
	}
}

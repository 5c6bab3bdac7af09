/**
 * Runs over the rows of a data set (a ColumnMap, one row per sample) and hands each row to update().
 * A sample links a row of the project's primary table and a row of its secondary table: their numbers
 * are the sample's first two values. The first two columns of those tables hold each point's x and y.
 * For each row it sets the row's values, the two linked rows, the midpoint of the two points, the point
 * of the secondary row (the furthest point) and the distance between the two points (position).
 */
public abstract class Accumulator
{
	// flow flag read by the subclasses' loops: nothing sets it, it stays 0
	public static int flowState;

	/**
	 * A call to scan with a null listener keeps this one, so a listener from an earlier scan can
	 * go on receiving progress.
	 */
	protected ProgressListener progress;
	protected ColumnMap data;
	protected DataTable series;
	protected DataTable arrayData;
	protected int row;
	protected int sampleIndex;
	protected int indexA;
	protected int indexB;
	protected int conditionRow;
	protected int arrayRow;
	protected int hitCount;
	protected int[] rowValues;
	protected double position;
	protected double pointX;
	protected double pointY;
	protected double furthestPointX;
	protected double furthestPointY;
	protected double baseValue;
	protected boolean firstFilterEnabled;
	protected boolean firstFilterPassed;
	protected boolean secondFilterEnabled;
	protected boolean secondFilterPassed;
	protected boolean thirdFilterEnabled;
	protected boolean thirdFilterPassed;

	// called before the first row
	public void reset() throws Exception
	{
	}

	// called for each row
	public abstract void update() throws Exception;

	// called after the last row
	public void finish() throws Exception
	{
	}

	/**
	 * Fills every protected field before update() is called for a row, so subclasses must read
	 * these fields only from reset, update and finish.
	 */
	public void scan(ColumnMap map, ProgressListener area) throws Exception
	{
		data = map;
		if (area != null)
			progress = area;
		series = ProjectContext.getInstance().getPrimaryTable();
		arrayData = ProjectContext.getInstance().getSecondaryTable();
		// reset() runs after the two tables are fetched, so it may use series and arrayData. It
		// runs before rowValues is sized for this map, so it must not read rowValues.
		reset();
		rowValues = new int[map.getColumnCount()];
		int count = map.getRowCount();
		for (row = 0; row < count; row++)
		{
			for (int c = 0; c < rowValues.length; c++)
				rowValues[c] = (int) map.getDouble(row, c);
			sampleIndex = row;
			indexA = rowValues[0];
			indexB = rowValues[1];
			conditionRow = indexA;
			arrayRow = indexB;
			double ax = series.getDouble(indexA, 0);
			double ay = series.getDouble(indexA, 1);
			furthestPointX = arrayData.getDouble(indexB, 0);
			furthestPointY = arrayData.getDouble(indexB, 1);
			// Example: a primary point (0,0) and a secondary point (6,8) give pointX 3, pointY 4
			// and position 10.
			pointX = 0.5 * (ax + furthestPointX);
			pointY = 0.5 * (ay + furthestPointY);
			position = Math.hypot(furthestPointX - ax, furthestPointY - ay);
			update();
			// Progress is reported only every 10000 rows, starting with 0% at row 0, so the loop
			// itself never reports 100%.
			if (progress != null && row % 10000 == 0)
				progress.setProgress(100.0 * row / count);
		}
		finish();
	}
}

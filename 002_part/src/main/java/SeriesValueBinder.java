/**
 * Copies values from an external grid or list of entries into the current data row.
 */

public class SeriesValueBinder extends Accumulator
{
	/**
	 * Looked up by scaled point coordinates, only when built with the grid constructor.
	 */
	protected Grid<GridEntry> gridItems;	
	protected int keyIndex;
	/**
	 * Only Float and Int are written; a column of any other type is never changed.
	 */
	protected ColumnType valueType;
	protected double scale;
	/**
	 * Each constructor sets just one of these two flags, so update runs one branch.
	 */
	protected boolean useGrid = false; 
	protected boolean useList = false; 
	public boolean alwaysUpdate = true;
	
	protected Grid<RangedValue> listItems;	
	/**
	 * -9999 means not yet looked up; each index is found on the first update and reused for later
	 * rows, and a negative result is looked up again next time.
	 */
	protected int cachedListIndex = -9999;
	protected int cachedValueIndex = -9999;
	/**
	 * Bind a grid
	 * @param seriesAlgorithmName - name of the column that receives the value.  
	 */
	public SeriesValueBinder(ProgressListener area, double scale, ColumnMap cm, Grid<GridEntry> grid, String seriesAlgorithmName)
	{
		try
		{
			useGrid = true;
			this.progress = area;
			this.scale = scale;
			gridItems = grid;		
			keyIndex = cm.indexOf(seriesAlgorithmName); 
			valueType = cm.typeOf(keyIndex);
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}
	
	/**
	 * Bind a list
	 * @param seriesAlgorithmName - name of the column that receives the value.  
	 */
	public SeriesValueBinder(ProgressListener area, ColumnMap cm, Grid<RangedValue> list, String seriesAlgorithmName)
	{
		try
		{
			useList = true;
			this.progress = area;
			listItems = list;		
			keyIndex = cm.indexOf(seriesAlgorithmName); 
			valueType = cm.typeOf(keyIndex);
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}

	@Override
	public void reset() throws Exception
	{

	}
	
	@Override
	public void update() throws Exception
	{
		try
		{
			// Example: with alwaysUpdate false, a stored -900 is overwritten, while -800 or more
			// is skipped.
			int seriesValue = data.getInt(row, this.keyIndex);
			// values of -800 and above are only overwritten when alwaysUpdate is set
			if (seriesValue >= -800 && alwaysUpdate == false)
			{
				return;
			}
						
			// value binder for list
			if (this.useList == true)
			{
				if (cachedListIndex < 0)
					cachedListIndex = ArrayUtil.findIndex(SeriesValueBinder.strings[0]);
				if (cachedValueIndex < 0)
					cachedValueIndex = data.indexOf(SeriesValueBinder.strings[1]);	
				
				// The list key comes from rowValues, but the value to match comes from the data
				// row.
				int listIndex = ArrayUtil.getInt(rowValues, cachedListIndex);
				int valueIndex = data.getInt(row, cachedValueIndex);
				
				if (listItems.contains(listIndex) == false)
					return;
				
				RangedValue item = listItems.get(listIndex);			
				// The entry's value is written only when it matches this row's value index.
				if (item.matches(valueIndex))
				{
					// For an Int column the float is cast, truncating, so 3.7 becomes 3.
					if (valueType == ColumnType.Float)
						data.setFloat(row, keyIndex, item.value);
					else if (valueType == ColumnType.Int)
						data.setInt(row, keyIndex, (int)item.value);						
				}
			}
			
			// value binder for grid
			if (this.useGrid == true)
			{
				// Adding 0.5 before the cast rounds non-negative values: scale 2, pointX 3.3 gives
				// 7.1, so cell 7.
				int x = (int)(0.5 + scale * this.pointX);
				int y = (int)(0.5 + scale * this.pointY);
				
				int furthestX = (int)(0.5 + scale * this.furthestPointX);
				int furthestY = (int)(0.5 + scale * this.furthestPointY);
				
				if (gridItems.contains(x, y))
				{
					GridEntry item = gridItems.get(x, y);
					// The entry must also contain the furthest point, or the row is left
					// unchanged.
					if (item.contains(furthestX, furthestY) == false)
						return;
				
					if (valueType == ColumnType.Float)
						data.setFloat(row, keyIndex, item.value);
					else if (valueType == ColumnType.Int)
						data.setInt(row, keyIndex, (int)item.value);
									
				}
			}
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);
			
			// Rethrown after logging so the caller sees the failure.
			throw ex;
		}
	}
	private static final String [] strings;
	// decodes the obfuscated string table
	static
	{
	  String [] s = new String[2];
	  String [] m = { "", "" };
	  for (int si = 0; si < m.length; si++)
	  {
	    char[] c = m[si].toCharArray();
	    for (int i = 0; i < c.length; i++)
	      c[i] ^= (int)"Av\u0014:B".charAt(i%5);
	    s[si] = new String(c).intern();
	  }
	  strings = s;
	}
}

/**
 * class to store general grid size and location information
 * cells are uniform size, but not necessarily square
 */
public class TileGrid
{


	protected double originX = 0.0;
	protected double originY = 0.0;
	protected double cellWidth = 100;
	protected double cellHeight = 100;
	protected int columns = 1;
	protected int rows = 1;
	public double pointX = 0.0;
	public double pointY = 0.0;
	public int cellColumn = 0;
	public int cellRow = 0;


	protected int stepColumnLeft(int c, int step)
	{
		c = Math.max(0, c - step);
		c = Math.min(columns - 1, c);
		return c;
	}


	protected int stepColumnRight(int c, int step)
	{
		c = Math.max(0, c + step);
		c = Math.min(columns - 1, c);
		return c;
	}


	protected int stepRowUp(int r, int step)
	{
		r = Math.max(0, r - step);
		r = Math.min(rows - 1, r);
		return r;
	}


	protected int stepRowDown(int r, int step)
	{
		r = Math.max(0, r + step);
		r = Math.min(rows - 1, r);
		return r;
	}


	/**
	 * create a secondary grid from this one
	 * whose cells are a multiple of this grid's cells in size
	 * @param factor number of cells to group into one cell of the new grid
	 * @return coarser grid instance
	 * @throws Exception
	 */
	public CenteredGrid coarserGrid(int factor) throws Exception
	{
		try
		{
			factor = Math.max(factor, 1);
			int cols = columns / factor;
			try
			{
				if (columns % factor != 0)
					cols += 1;
			}
			catch (Exception ex)
			{
				throw ex;
			}
			int rows = this.rows / factor;
			try
			{
				if (this.rows % factor != 0)
					rows += 1;
			}
			catch (Exception ex)
			{
				throw ex;
			}
			double w = factor * cellWidth;
			double h = factor * cellHeight;
			double ox = originX + ((double)factor / 2.0 - 0.5) * cellWidth;
			double oy = originY + ((double)factor / 2.0 - 0.5) * cellHeight;
			return new CenteredGrid(ox, oy, w, h, cols, rows);
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
			throw ex;
		}

	}
    public TileGrid()
    {
    }
	public static final String DEFAULT_KEY = "";
    /**
     * creates an interpolation grid that matches the same spacing
     * @return new interpolation grid
     */
    public GaussianVariogram createGrid() throws Exception
    {
        try
        {
            return new GaussianVariogram(originX, originY, cellWidth, columns, rows);
        }
        catch (Exception  ex)
        {
           ErrorLogger.log(ex);
            throw ex;
        }
    }
	public double getOriginY()
	{
		return originY;
	}

	public double getCellHeight()
	{
		return cellHeight;
	}

	public int getRows()
	{
		return rows;
	}

	public double getOriginX()
	{
		return originX;
	}

	public double getCellWidth()
	{
		return cellWidth;
	}

	public int getColumns()
	{
		return columns;
	}
/**
 * inserts a grid pointer at the given location
 * determines the column and row of the cell containing the x/y coordinate
 * @param x
 * @param y
 */
    public void setPointer(double x, double y) throws Exception
	{
		try
		{
			pointX = x;
			pointY = y;
			cellColumn = (int) Math.round((x - originX) / cellWidth);
			cellColumn = Math.max(cellColumn, 0);
			cellColumn = Math.min(cellColumn, columns - 1);
			cellRow = (int) Math.round((y - originY) / cellHeight);
			cellRow = Math.max(cellRow, 0);
			cellRow = Math.min(cellRow, rows - 1);
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
			throw ex;
		}
	}


	public boolean matches(TileGrid pg) throws Exception
	{
		try
		{
			return pg.matchesLayout(originX, originY, cellWidth, cellHeight, columns, rows);
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
			throw ex;
		}
	}

	/**
	 * determines whether the two grid layouts match,
	 * using a tolerance of 0.01 for cell sizes and 1.0 for origin coordinates
	 * @param x0
	 * @param y0
	 * @param width
	 * @param height
	 * @param columns0
	 * @param rows0
	 * @return true if they match, false otherwise
	 * @throws Exception
	 */
	public boolean matchesLayout(double x0, double y0, double width, double height, int columns0, int rows0) throws Exception
	{
		try
		{
			if (columns0 != columns)
				return false;
			if (rows0 != rows)
				return false;
			if (Math.abs(cellWidth - width) > 0.01)
				return false;
			if (Math.abs(cellHeight - height) > 0.01)
				return false;
			if (Math.abs(originX - x0) > 1.0)
				return false;
			if (Math.abs(originY - y0) > 1.0)
				return false;
			return true;
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
			throw ex;
		}
	}

}

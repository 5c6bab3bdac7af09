/**
 * Maps between plane coordinates and integer indices along an axis that starts at the origin,
 * points in the rotation direction and advances one scale unit per index. The setters and load
 * call recompute, which refreshes the cached sine and cosine, keeps scale at 10 or more and
 * empties the index bounds. includePoint and includeSquare then widen minIndex and maxIndex to
 * cover the points given. sinRotation and cosRotation match rotation only after one of these
 * calls.
 */
public class MapTransform implements CoordinateTransform
{
	protected double originX = 0;
	protected double originY = 0;

	protected double rotation = 0; //in radians
	protected double sinRotation = 0;
	protected double cosRotation = 1;

	protected double scale = 100;
	
	protected double pivotX = 0;
	protected double pivotY = 0;

	/**
	 * While min is greater than max, the bounds are empty; one includePoint makes them a single
	 * index.
	 */
	protected int minIndex = Integer.MAX_VALUE;
	protected int maxIndex = Integer.MIN_VALUE;
	
	/**
	 * gets the pivot x coordinate.
	 */
	public double getPivotX() { return pivotX; }
	
	/**
	 * gets the pivot y coordinate.
	 */
	public double getPivotY() { return pivotY; }
	
	public double projectAlongAxis(double x, double y)
	{
		try 
		{
			// Dot product of the offset from the origin with the unit axis direction; with
			// rotation 0 and origin (0,0), the point (30,40) gives 30.
			return cosRotation * (x - originX) + sinRotation * (y - originY);
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
			return 0;
		}
	}
	
	public double distanceToAxis(double x, double y)
	{
		try
		{
			// Subtracts the foot of the perpendicular from the point: for the same example the
			// foot is (30,0) and the distance is 40.
			double lengthAlongAxis = projectAlongAxis(x, y);
			double pointOnAxisX = originX + lengthAlongAxis * cosRotation;
			double pointOnAxisY = originY + lengthAlongAxis * sinRotation;
			double dx = x - pointOnAxisX;
			double dy = y - pointOnAxisY;
			return Math.sqrt(dx*dx + dy*dy);
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
			return 0;
		}
	}
	
	@Override
	public CoordinateTransform clone()
	{
		// Pivot and bounds are not copied; the clone keeps zero pivot and empty bounds.
		MapTransform result = new MapTransform();
		result.setScale(scale);
		result.setRotation(rotation);
		result.setOrigin(originX, originY);
		return result;
	}
	
	public void setScale(double value) 
	{
		scale = value;
		recompute(true);
	}
	
	public double getRotation() { return rotation; }
	
	public void setRotation(double value) 
	{
		rotation = value;
		recompute(true);
	}
	
	public double getOriginX() { return originX; }
	public double getOriginY() { return originY; }
	
	public void setOrigin(double x, double y)
	{
		originX = x;
		originY = y;
		recompute(true);
	}
	
	public static final String KEY_EXTRA = "";
	public static final String KEY_ORIGIN_X = "";
	public static final String KEY_ORIGIN_Y = "";
	public static final String KEY_SCALE = "";
	public static final String KEY_ROTATION = "";
	
	@Override
	public void save(String relativePath)
	{
		try 
		{
			Settings file = new Settings();
			file.put(KEY_ORIGIN_X, originX);
			file.put(KEY_ORIGIN_Y, originY);
			file.put(KEY_SCALE, scale);
			file.put(KEY_ROTATION, rotation);
			file.save(relativePath);
		}
		catch(Exception e) { ErrorLogger.log(e); }
	}
	
	@Override
	public void load(String relativePath) 
	{
		try 
		{
			Settings file = new Settings();
			file.load(relativePath);
			originX = file.get(KEY_ORIGIN_X, 0.0);
			originY = file.get(KEY_ORIGIN_Y, 0.0);
			// A file with no scale entry gets 1000, not the field default of 100.
			scale = file.get(KEY_SCALE, 1000.0);
			rotation = file.get(KEY_ROTATION, 0.0);
			recompute(true);
		}
		catch(Exception e) { ErrorLogger.log(e); }
	}
	
	@Override
	public void resetBounds()
	{
		minIndex = Integer.MAX_VALUE;
		maxIndex = Integer.MIN_VALUE;
	}
	
	@Override
	public void includeSquare(double x, double y, double r)
	{
		//include all four corners of the square
		includePoint(x - r, y - r);
		includePoint(x - r, y + r);
		includePoint(x + r, y - r);
		includePoint(x + r, y + r);
	}
	
	public void includePoint(double x, double y)
	{
		int index = toIndex(x, y);
		minIndex = Math.min(minIndex, index);
		maxIndex = Math.max(maxIndex, index);
	}
	
	@Override
	public void recompute(boolean resetBounds) 
	{
		try 
		{
			cosRotation = Math.cos(rotation);
			sinRotation = Math.sin(rotation);
			
			//keep the scale at least 10
			scale = Math.max(10, scale); 
			
			if(resetBounds) 
				resetBounds();
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
		}
	}
	
	@Override
	public double columnToX(int column)
	{
		try
		{
			// Uses only the cosine, so with rotation 0, scale 100 and origin 0, column 3 gives x =
			// 300.
			return originX + cosRotation * (column * scale); 
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
			return 0;
		}
	}
	
	@Override
	public double rowToY(int row)
	{
		try {
			return originY + sinRotation * (row * scale);
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
			return 0;
		}
	}
	
	@Override
	public int toIndex(double x, double y) 
	{
		try 
		{
			// Rounds to the nearest step; with scale 100 a projection of 149 gives 1 and 150 gives
			// 2.
			return (int)Math.round(projectAlongAxis(x, y) / scale);
		}
		catch(Exception e) 
		{
			ErrorLogger.log(e);
			return 0;
		}
	}
	
	@Override
	public double getScale() { return scale; }
}

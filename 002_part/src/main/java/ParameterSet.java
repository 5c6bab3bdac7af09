/**
 * The parameters of a report: velocity limits, anticipated and total depth, layer count, offset range,
 * scale and width.
 */
public class ParameterSet
{
	/**
	 * Starts enabled; every other value is 0 until its setter runs.
	 */
	public boolean enabled = true;
	/**
	 * Set together by setLimits and stored as given, so a minimum above the maximum is kept as it
	 * is.
	 */
	public double minimum, maximum;
	public double anticipatedDepth, depth;
	public int layerCount;
	/**
	 * Set together by setRange.
	 */
	public double start, end;
	public double scale;
	public double width;

	public void setLimits(double minimum, double maximum)
	{
		this.minimum = minimum;
		this.maximum = maximum;
	}

	public void setDepths(double anticipatedDepth, double depth)
	{
		this.anticipatedDepth = anticipatedDepth;
		this.depth = depth;
	}

	public void setLayerCount(int layerCount)
	{
		this.layerCount = layerCount;
	}

	public void setRange(double start, double end)
	{
		this.start = start;
		this.end = end;
	}

	public void setScale(double scale)
	{
		this.scale = scale;
	}

	public void setWidth(double width)
	{
		this.width = width;
	}
}

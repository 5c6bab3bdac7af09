/**
 * A table chosen to be drawn: the table, its three chosen columns, whether it is selected, and its line and marker.
 */
public class ResultItem
{
	/**
	 * The table this item draws; the three value fields hold its chosen columns by name, as passed
	 * to the setters.
	 */
	protected DataTable table;
	protected String firstValue;
	protected String secondValue;
	protected String thirdValue;
	/**
	 * Public and read directly; the setters below cover only the table and the three column
	 * values.
	 */
	public boolean selected;
	public int lineSize;
	public MarkerStyle markerStyle;

	public void setTable(DataTable table)
	{
		this.table = table;
	}

	public void setFirstValue(String value)
	{
		firstValue = value;
	}

	public void setSecondValue(String value)
	{
		secondValue = value;
	}

	public void setThirdValue(String value)
	{
		thirdValue = value;
	}
}

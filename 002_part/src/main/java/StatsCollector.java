/**
 * Collects the records of an import's tables into a DataTable and counts them.
 */
public class StatsCollector
{
	protected DataTable table;
	protected long count = 0;

	public StatsCollector(DataTable table)
	{
		this.table = table;
	}

	/**
	 * Only the row count of records is added to count; the stored table is not changed here.
	 */
	public void add(Table records)
	{
		count += records.getRowCount();
	}

	public long getCount()
	{
		return count;
	}

	public DataTable getTable()
	{
		return table;
	}
}

/**
 * Loads the x, y and value columns of a table of the program's database.
 */
public class DataLoader
{
	/**
	 * Builds a SELECT of three quoted columns from the quoted table named by group; a row limit of
	 * 0 returns every row, and the result table is named after the group.
	 */
	public static DataTable load(String group, String x, String y, String value) throws Exception
	{
		String sql = "SELECT " + DataService.quote(x) + ", " + DataService.quote(y) + ", " + DataService.quote(value) + " FROM " + DataService.quote(group);
		return ProjectContext.getInstance().getDataService().query(group, sql, 0);
	}
}

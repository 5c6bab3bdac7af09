/*
 * Loads scores from fixed-width text files into a new Double column of a DataTable, then saves
 * that column through the data service. Rows are first indexed by their integer id column, and
 * every new cell is preset to -9999. Each file line then writes its score only into the row whose
 * id is already in the index.
 */
import java.io.BufferedReader;
import java.io.FileReader;

public class DataImporter 
{
	public static void loadDefaults()
	{
		try
		{
			AppContext c = AppContext.getInstance();
			
			importFile(STRINGS[4], c.getViolationTable());
			importFile(STRINGS[3], c.getInspectionTable());
		}
		catch(Exception e) { ErrorLogger.log(e); }
	}
	
	public static void importFile(String filename, DataTable table) 
	{
		BufferedReader input = null;
		try
		{
			AppContext c = AppContext.getInstance();
			Index index = new Index();
			
			int columnIndex = table.indexOfColumn(STRINGS[2]);
			
			for(int r = 0; r < table.getRowCount(); r++)
			{
				int id = table.getInt(r, columnIndex);
				// A duplicate id is only reported on standard output, and the import goes on.
				if(index.contains(id))
					System.out.println(STRINGS[1] + id);
				index.put(id, r);
			}
			
			int scoreColumnIndex = table.addColumn(STRINGS[0], ColumnType.Double);
			
			// -9999 is left in every row whose id never appears in the file.
			for(int r = 0; r < table.getRowCount(); r++)
				table.setDouble(r, scoreColumnIndex, -9999);
			
			input = new BufferedReader(new FileReader(filename));
			String line = input.readLine();
			
			while(line != null)
			{
				if(line.startsWith(""))
				{
					// Zero-based characters 12 to 19 hold the id and 25 to 34 hold the score. A
					// short line or an unparsable field throws, ends the loop at the catch below,
					// and so skips saveColumn.
					String idStr = line.substring(12, 20);
					String scoreStr = line.substring(25, 25 + 10);
					
					int id = Integer.parseInt(idStr);
					double score = Double.parseDouble(scoreStr);
					
					if(index.contains(id))  //only rows whose id is already indexed
					{
						int row = index.get(id);	
						table.setDouble(row, scoreColumnIndex, score);
					}					
				}
				
				line = input.readLine();
			}
			
			c.getDataService().saveColumn(table, STRINGS[0]);
		}
		catch(Exception e) { ErrorLogger.log(e); }
		finally
		{
			try { if (input != null) input.close(); }
			catch(Exception e) { ErrorLogger.log(e); }
		}
	}

	private static final String[] STRINGS = {
		"","","","",""
   };
}

/*
 * Fills a new float column of the active grid from a text file of values grouped under header
 * lines. run checks that the file exists, looks up three columns of the primary table, adds the
 * grid column and sets every cell to -9999, then reads the file line by line. A three-token header
 * line resets the running key and calls loadGather, which finds the matching primary-table row and
 * loads its gather into the shared gather field with two cached column indices. Value lines go
 * through writeGridValue, which uses that gather to map the running key to a grid row. A value is
 * only written after a header has loaded a matching gather.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;

public class GridFileImporter extends Task
{
	public String gridName;
	public String filePath;
	public double timeShift;
	
	protected Table gather;
	protected int keyHeaderIndex;
	protected int valueHeaderIndex;
	
	//MainTable
	protected DataTable sourceTable;
	protected int firstKeyColumn;
	protected int secondKeyColumn;
	protected int gatherColumn;
	
	//Grid
	protected ColumnMap grid;
	protected int gridIndex;
	
	/**
	 * Texts used as column names, the title and status messages, filled once by the static block
	 * below; each index is read at one fixed place in the class.
	 */
	private static final String[] STRINGS;
	
	static
	{
		//Encoded string table, decoded once at class load
		String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		
		STRINGS = new String[encoded.length];
		
		for(int i = 0; i < encoded.length; i++)
		{
			STRINGS[i] = decode(encoded[i]);
		}
	}
	
	
	/**
	 * XOR each character with a repeating five-value key
	 */
	private static String decode(String text)
	{
		// Each character is XORed with one of five masks, picked by its position modulo 5, so
		// index 7 uses the mask for case 2.
		char[] chars = text.toCharArray();
		int index = 0;
		
		// The check is needed because a do-while runs its body before testing; empty input comes
		// back as an empty interned string.
		if(chars.length > 0) do
		{
			int mask;
			
			switch(index % 5)
			{
				case 0:
					mask = 117;
					break;
				case 1:
					mask = 16;
					break;
				case 2:
					mask = 68;
					break;
				case 3:
					mask = 102;
					break;
				default:
					mask = 88;
					break;
			}
			
			chars[index] = (char)(chars[index] ^ mask);
			index++;
		}
		while(index < chars.length);
		
		return new String(chars).intern();
	}

	
	public GridFileImporter()
	{
		gridName = STRINGS[8];
		filePath = "";
		timeShift = 0;
		
		global = true;
		title = STRINGS[9];
		visible = false;
		
		options = 512;
	}
	
	
	protected void init()
	{
	}
	
	
	/**
	 * Scans primary-table rows in order and stops at the first row whose two key columns equal the
	 * arguments. It then loads that row's gather record and caches the key and value column
	 * indices. If no row matches, gather stays null, so writeGridValue drops every value until the
	 * next header.
	 */
	protected void loadGather(int firstKey, int secondKey) throws Exception
	{
		int guard = TaskFlags.mode;
		
		try
		{
			// Clearing first means an unmatched header cannot leave the previous header's gather
			// in place.
			gather = null;
			
			ProjectContext app = ProjectContext.getInstance();
			
			int row = 0;
			do
			{
				if(row >= sourceTable.getRowCount()) return;
				
				int foundFirstKey = sourceTable.getInt(row, firstKeyColumn);
				int foundSecondKey = sourceTable.getInt(row, secondKeyColumn);
				
				try
				{
					if(foundFirstKey == firstKey && foundSecondKey == secondKey)
					{
						//Load gather
						int recordId = sourceTable.getInt(row, gatherColumn);
						
						gather = new Table();
						
						app.loadGather(gather, recordId, false);
						
						keyHeaderIndex = gather.getSchema().getColumnIndex(STRINGS[7], STRINGS[5]);	
						valueHeaderIndex = gather.getSchema().getColumnIndex(STRINGS[7], STRINGS[6]);
						
						return;
					}
				}
				catch(Exception ex)
				{
					throw ex;
				}		
				
				row++;
			}
			while(guard == 0);
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);
			throw ex;
		}
	}
	
	
	/**
	 * Shifts the value by timeShift: 1.5 with a shift of 0.25 is written as 1.75. The first gather
	 * row whose key column equals key gives, in its value column, the grid row to write. No match
	 * writes nothing, so that cell keeps -9999.
	 */
	protected void writeGridValue(int key, float value) throws Exception
	{
		int guard = TaskFlags.mode;
		
		try
		{
			if(gather == null) return;
			
			value = value + (float)timeShift;
			
			int row = 0;
			do
			{	
				if(row >= gather.getRowCount()) return;
				
				if(gather.getRow(row).getValues().getInt(keyHeaderIndex) == key)
				{
					int index = gather.getRow(row).getValues().getInt(valueHeaderIndex);					
					grid.setFloat(index, gridIndex, value);
					return;
				}
				
				row++;
			}
			while(guard == 0);
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);
			throw ex;
		}
	}
	
	
	/**
	 * Returns true only after the grid is committed. It returns false if the file is missing or
	 * any step throws, and an exception also sets errorMessage and failed.
	 */
	public boolean run(Context context)
	{
		int guard = TaskFlags.mode;
		
		try
		{
			if(!FileUtil.exists(filePath)) return false;
			
			ProjectContext app = ProjectContext.getInstance();
			
			sourceTable = app.getPrimaryTable();
			
			firstKeyColumn = sourceTable.indexOfColumn(STRINGS[1]);
			secondKeyColumn = sourceTable.indexOfColumn(STRINGS[4]);
			gatherColumn = sourceTable.indexOfColumn(STRINGS[3]);

			grid = app.getGridSet().getActive();
			gridIndex = grid.addColumn(gridName, ColumnType.Float);
			
			//Initialize grid values to null value
			context.setPrimaryText(STRINGS[2]);
			
			int i = 0;
			do
			{
				if(i >= grid.getRowCount()) break;
				
				try
				{
					// -9999 marks every cell that no value line reaches.
					grid.setFloat(i, gridIndex, -9999.0f);
					
					// Progress is reported every 10000 rows: row 50000 of 200000 reports 25.0.
					if(i % 10000 == 0)
					{
						context.setProgress(100.0 * i / grid.getRowCount());
					}
				}
				catch(Exception ex)
				{
					throw ex;
				}
				
				i++;
			}
			while(guard == 0);
			
			context.setProgress(0.0);
			
			//Parse file and fill in grid
			context.setPrimaryText(STRINGS[0]);
			
			BufferedReader reader = new BufferedReader(new FileReader(filePath));
			String line;
			
			// Counts value lines since the last header, starting at 1. It grows on every value
			// line even when that line lacks the second token, so keys stay positional.
			int key = 1;
			
			int firstKey = -9999;
			int secondKey = -9999;
			
			do
			{
				try
				{
					// Cancelling only ends the loop, so the reader is still closed, the grid
					// committed and true returned.
					if(cancelled) break;
					
					line = reader.readLine();
				
					if(line == null) break;
					if(line.startsWith("")) continue;
					
					ArrayList<String> tokens = NameValidator.tokenize(line);
					
					if(tokens.size() < 1) continue;
				
					try
					{
						if(tokens.get(0).equalsIgnoreCase(""))
						{
							if(tokens.size() == 2)
							{
								writeGridValue(key, Float.parseFloat(tokens.get(1)));
							}
							
							key++;
						}
						
						if(tokens.size() == 3 && tokens.get(0).equalsIgnoreCase(""))
						{
							//Reset key
							key = 1;
							
							firstKey = Integer.parseInt(tokens.get(1));
							secondKey = Integer.parseInt(tokens.get(2));
							
							loadGather(firstKey, secondKey);
						}
					}
					catch(Exception ex)
					{
						throw ex;
					}
				}
				catch(Exception ex)
				{
					// The file is closed before the exception moves on to the outer handler, which
					// logs it.
					reader.close();
					throw ex;
				}
			}
			while(guard == 0);
			
			reader.close();
			
			grid.commit();
			
			return true;
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);
			errorMessage = ex.getMessage();
			failed = true;
		}
		
		return false;
	}

}

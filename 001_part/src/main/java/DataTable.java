/*
 * Abstract base for a table of typed columns, with each cell addressed by row and column index.
 * Subclasses supply the storage, the typed getters and setters, and the row and column management,
 * and the concrete methods here are built only on those primitives. Shared routines copy data to
 * and from a Table's schema-based rows, append another DataTable, test cells, and find the row
 * whose two coordinate columns lie nearest a point. Persistence writes an XML layout that load
 * reads back, and also writes delimited or fixed-width text. The copy, search and save loops test
 * the static aborted flag, and a static string table decoded at class load supplies their column
 * names, attribute names, messages and field separator.
 */
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class DataTable {
	
	/**
	 * Row chosen by the last successful findNearest, and the integer read from that row's column
	 * named after this table plus a fixed suffix; both are -9999 until then.
	 */
	public int selectedIndex = -9999;
	public int selectedValue = -9999;
	/**
	 * Set by findNearest to whether the newly chosen row differs from the previous selectedIndex.
	 */
	public boolean indexChanged = false;
	
	public static String delimiter;
	
	protected boolean modified = false;
	
	// the folder the table is stored in
	protected String location;
	
	public void setLocation(String location)
	{
		this.location = location;
	}
	
	/**
	 * Process-wide stop flag shared by all instances: the copy, search and save loops test it
	 * after each step and break out, leaving the work partial rather than throwing.
	 */
	public static boolean aborted;
	
	/**
	 * Methods pick entries by fixed position, so reordering the encoded array changes which name,
	 * message or separator each method uses.
	 */
	private static final String[] strings;
	
	/**
	 * Runs once at class load, so strings and delimiter are filled before any instance method can
	 * read them.
	 */
	static
	{
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		
		strings = new String[encoded.length];
		for(int n = 0; n < encoded.length; n++)
		{
			strings[n] = decode(encoded[n]);
		}
		
		delimiter = decode("");
	}
	
	// Undoes the character-wise XOR applied to the stored string constants.
	private static String decode(String s)
	{
		// toCharArray returns a fresh array, so the caller's string is left unchanged.
		char[] chars = s.toCharArray();
		
		for(int n = 0; n < chars.length; n++)
		{
			int key;
			// The key repeats with a period of five, so the character at position 7 uses the same
			// key as position 2, since 7 % 5 = 2.
			switch (n % 5)
			{
				case 0: key = 70; break;
				case 1: key = 38; break;
				case 2: key = 20; break;
				case 3: key = 11; break;
				default: key = 45; break;
			}
			// XOR with the same key is its own inverse, so running the same key sequence over the
			// result would give back the input.
			chars[n] = (char) (chars[n] ^ key);
		}
		
		// Interned, so equal decoded constants share one String instance.
		return new String(chars).intern();
	}
	
	public abstract Schema getSchema() throws Exception;
	
	public abstract void open(String fileName) throws Exception;
	
	/**
	 * load calls this with true after clearing rows, and importFrom calls it with false before
	 * copying.
	 */
	public abstract void setModified(boolean value) throws Exception;
	public boolean isModified()
	{
		return this.modified;
	}
	
	public abstract String getName() throws Exception;
	public abstract void setName(String name);
	
	public abstract void clear();
	
	public abstract void reset();
	
	public abstract void clearRows() throws Exception;
	
	public abstract int rowOf(int index) throws Exception;
	
	public abstract void swapRows(int row1, int row2) throws Exception;
	
	/**
	 * True only when the column index is non-negative, the cell text is non-empty and
	 * Double.parseDouble accepts it, so " 12 ", "1e3" and "NaN" count as numeric and "" does not.
	 * Any failure in getText is logged and yields false.
	 */
	public boolean isNumericCell(int row, int column)
	{
		try
		{
			if (column < 0) return false;
			
			String s = this.getText(row, column);
			if (s.length() < 1) return false;
			
			try
			{
				Double.parseDouble(s);
				return true;
			}
			catch(Exception exn)
			{
				return false;
			}			
		}
		catch(Exception exn)
		{
			ErrorLogger.log(exn);
			return false;
		}
	}
	
	/**
	 * Compares each row's getInt value in the named column with row 0's, so equality is judged on
	 * the integers getInt returns. An empty table counts as all equal, and errors are logged and
	 * then rethrown.
	 */
	public boolean allEqual(String columnName) throws Exception
	{
		try
		{
			
			if (this.getRowCount() < 1) return true;
			
			int col1 = this.indexOfColumn(columnName);
			int v1 = this.getInt(0, col1);
			
			for(int row = 1;row < this.getRowCount(); row++)
			{
				int v2 = this.getInt(row, col1);
				if (v1 != v2) return false;
			}
			
			return true;
		}
		catch(Exception exn)
		{
			ErrorLogger.log(exn);
			throw exn;
		}
	}
	
	public abstract void setBoolean(int row, int col, boolean value) throws Exception;
	public abstract boolean getBoolean(int row, int col) throws Exception;
	
	public abstract void setInt(int row, int col, int value) throws Exception;
	public abstract int getInt(int row, int col) throws Exception;
	
	public abstract void setFloat(int row, int col, float value) throws Exception;
	public abstract float getFloat(int row, int col) throws Exception;

	public abstract void setDouble(int row, int col, double value) throws Exception;
	public abstract double getDouble(int row, int col) throws Exception;
	
	public abstract void setText(int row, int col, String value) throws Exception;
	public abstract String getText(int row, int col) throws Exception;
	
	public abstract String formatCell(int rowIndex,int columnIndex, int numDecimals) throws Exception;
	
	public abstract void renameColumn(String oldName, String newName) throws Exception;
	
	public abstract int getColumnCount();
	
	public abstract boolean hasColumn(String name) throws Exception;
	
	public abstract int addColumn(String name, ColumnType type) throws Exception;
	
	public abstract ArrayList<String> getColumnNames() throws Exception;
	
	public abstract String getColumnName(int index) throws Exception;
	
	public abstract ColumnType getColumnType(int index) throws Exception;
	
	public abstract int indexOfColumn(String name) throws Exception;
	
	public abstract void setDefault(int index, double value) throws Exception;
	
	/**
	 * Appends one destination row per local row, then registers each column in destination's
	 * schema under this table's name and writes values with the setter for its type; Short goes
	 * through setInt. Values go to destination rows 0 to n-1, which match the appended rows only
	 * when destination starts with no rows.
	 */
	public void exportTo(Table destination)
	{	
		try
		{
			
			for(int r = 0;r < this.getRowCount(); r++)
			{
				// Rows are created before any column, so each column pass can fetch row r
				// directly.
				destination.addRow();
				if (aborted) break;
			}
			
			for (int c = 0; c < this.getColumnCount(); c++)
			{
				String name = this.getColumnName(c);
				ColumnType type = this.getColumnType(c);

				// The index returned by the schema, not c, addresses the value in destination.
				int column = destination.getSchema().addColumn(this.getName(), name, type);

				for (int r = 0; r < this.getRowCount(); r++)
				{
					RecordValues setter = destination.getRow(r).getValues();
	
					// At most one of these typed branches matches; a type matching none of them
					// leaves the destination cell unset.
					try { if (type == ColumnType.Double) setter.setDouble(column, this.getDouble(r, c)); }
					catch(Exception exn) { throw exn; }
					
					try { if (type == ColumnType.Float) setter.setFloat(column, this.getFloat(r, c)); }
					catch(Exception exn) { throw exn; }
					
					try { if (type == ColumnType.Int) setter.setInt(column, this.getInt(r, c)); }
					catch(Exception exn) { throw exn; }
					
					try { if (type == ColumnType.Short) setter.setInt(column, this.getInt(r, c)); }
					catch(Exception exn) { throw exn; }
					
					try { if (type == ColumnType.Bool) setter.setBoolean(column, this.getBoolean(r,c)); }
					catch(Exception exn) { throw exn; }
					
					try { if (type == ColumnType.Text) setter.setString(column, this.getText(r, c)); }
					catch(Exception exn) { throw exn; }
					
					if (aborted) break;
				}
				
				if (aborted) break;
			}
		}
		catch(Exception exn)
		{
			// Failures are logged and swallowed, so destination may be left partly filled.
			ErrorLogger.log(exn);
		}
	}
	
	/**
	 * Adds one local row per source row but no columns, so the local columns must already exist.
	 * For each local column, its type and index are looked up in source's schema under this
	 * table's name and the column's name. Cells are copied through setInt for Int and Short,
	 * through setBoolean for Bool, through setText for Text, and through getDouble and setDouble
	 * otherwise.
	 */
	public void importFrom(Table source)
	{
		try
		{
			
			this.setModified(false);
			
			for(int r = 0; r < source.getRowCount(); r++)
			{
				this.addRow();
				if (aborted) break;
			}
			
			String tableName = this.getName();

			for(int c = 0; c < this.getColumnCount(); c++)
			{
				String columnName = this.getColumnName(c);
				
				if (source.getSchema().hasColumn(tableName, columnName)) {}
				
				ColumnType type = source.getSchema().getColumnType(tableName, columnName);
				
				// sc indexes source while c indexes this table, so the two tables may order their
				// columns differently.
				int sc = source.getSchema().getColumnIndex(tableName, columnName);
				
				for(int r = 0; r < source.getRowCount(); r++)
				{
					try
					{
						if (type == ColumnType.Int || type == ColumnType.Short)
						{
							int v = source.getRow(r).getValues().getInt(sc);
							this.setInt(r, c, v);
							if (!aborted) continue;
						}
					}
					catch(Exception exn) { throw exn; }
					
					
					try
					{
						if (type == ColumnType.Bool)
						{							
							boolean v = source.getRow(r).getValues().getBoolean(sc);
							this.setBoolean(r, c, v);
							if (!aborted) continue;
						}
						
					}
					catch(Exception exn) { throw exn; }
					
					try
					{
						if (type == ColumnType.Text)
						{
							String v = source.getRow(r).getValues().getString(sc);
							this.setText(r, c, v);
							if (!aborted) continue;
						}
					}
					catch(Exception exn) { throw exn; }
					
					
					double v = source.getRow(r).getValues().getDouble(sc);
					this.setDouble(r, c, v);
					
					if (aborted) break;
				}
				
				if (aborted) break;
			}
		}
		catch(Exception exn)
		{
			ErrorLogger.log(exn);
		}
	}
	
	public abstract void removeRow(int index) throws Exception;
	
	public abstract int getRowCount();
	
	public abstract void removeColumn(int index) throws Exception;
	
	public abstract void insertRow(int index) throws Exception;
	
	public abstract int addRow() throws Exception;

	// sets every row of the column to the value
	public void fillColumn(int column, double value) throws Exception
	{
		// Uses setDouble whatever the column's type and does not test aborted.
		for (int row = 0; row < getRowCount(); row++)
			setDouble(row, column, value);
	}

	/**
	 * Reads every value of the named column as a double and passes it to bounds.include; nothing
	 * resets bounds first.
	 */
	public void updateBounds(String columnName, Bounds bounds) throws Exception
	{
		int col = indexOfColumn(columnName);
		for (int row = 0; row < getRowCount(); row++)
			bounds.include(getDouble(row, col));
	}
	
	
	
	/**
	 * Picks the row whose two coordinate columns are nearest to (a, b) by squared distance, e.g.
	 * rows (0,0) and (3,4) give 2 and 13 for the point (1,1), so row 0 wins. A missing column
	 * throws a decoded message, and an empty table returns false with the selection untouched.
	 */
	public boolean findNearest(double a,double b) throws Exception
	{
		try
		{
			String pCol = this.getName() + strings[5];
			
			if (!this.hasColumn(strings[3])) throw new Exception(strings[2]);
			if (!this.hasColumn(strings[1])) throw new Exception(strings[0]);
			if (!this.hasColumn(pCol)) throw new Exception(strings[4]);
			
			if (this.getRowCount() < 1) return false;
			
			// Squared distances keep the same order as true distances, so no square root is
			// needed; the strict < keeps the earlier row on a tie.
			double mindist = 1e40;
			
			int col1 = this.indexOfColumn(strings[3]);
			int col2 = this.indexOfColumn(strings[1]);
			int col3 = this.indexOfColumn(pCol);
			
			int index = -9999;
			
			for(int n = 0;n < this.getRowCount(); n++)
			{
				double alpha = this.getDouble(n, col1);
				double beta = this.getDouble(n, col2);
				double delta1 = a - alpha;
				double delta2 = b - beta;
				double dist = delta1*delta1 + delta2*delta2;
				if (dist < mindist) { mindist = dist; index = n; }
				
				if (aborted) break;
			}
			
			try
			{
				// Must be computed before selectedIndex is overwritten below.
				this.indexChanged = index != this.selectedIndex;
			}
			catch(Exception exn) { throw exn; }
			
			this.selectedIndex = index;
			this.selectedValue = this.getInt(this.selectedIndex,col3);
		
			return true;
		}
		catch(Exception exn)
		{
			ErrorLogger.log(exn);
			throw exn;
		}
	}
	
/**
 * Written only by selectNearest, which leaves selectedIndex, selectedValue and indexChanged
 * untouched.
 */
public int nearestIndex = -9999;
public int nearestValue = -9999;
	
	/**
	 * Runs the same search as findNearest but resets nearestIndex and nearestValue to -9999 first
	 * and stores the result only there. Because nearestIndex is updated during the scan, an abort
	 * keeps the best row seen so far.
	 */
	public boolean selectNearest(double a,double b) throws Exception
	{
		try
		{
			
			this.nearestIndex = -9999;
			this.nearestValue = -9999;
			
			String pCol = this.getName() + strings[5];
			
			if (!this.hasColumn(strings[3])) throw new Exception(strings[2]);
			if (!this.hasColumn(strings[1])) throw new Exception(strings[0]);
			if (!this.hasColumn(pCol)) throw new Exception(strings[4]);
			
			if (this.getRowCount() < 1) return false;
			
			double mindist = 1e40;
			
			int col1 = this.indexOfColumn(strings[3]);
			int col2 = this.indexOfColumn(strings[1]);
			int col3 = this.indexOfColumn(pCol);
			
			for(int n = 0;n < this.getRowCount(); n++)
			{
				double alpha = this.getDouble(n, col1);
				double beta = this.getDouble(n, col2);
				double delta1 = a - alpha;
				double delta2 = b - beta;
				double dist = delta1*delta1 + delta2*delta2;
				if (dist < mindist) { mindist = dist; this.nearestIndex = n; }
				
				if (aborted) break;
			}
			
			this.nearestValue = this.getInt(this.nearestIndex,col3);
		
			return true;
		}
		catch(Exception exn)
		{
			ErrorLogger.log(exn);
			throw exn;
		}
	}
	
	/**
	 * Writes a header of column names, then only the rows whose filter value, read as a double,
	 * lies in the inclusive range: with min 2 and max 5, values 2, 3.5 and 5 pass and 5.01 does
	 * not. Cells come from getText with no quoting.
	 */
	public void saveFiltered(String fileName,String columnName, double min, double max)
	{
		
		BufferedWriter writer = null;
		
		try
		{
			
			int filterColumn = this.indexOfColumn(columnName);
			
			writer = new BufferedWriter(new FileWriter(fileName));
			
			for(int c = 0;c < this.getColumnCount(); c++)
			{
				// The separator goes before every column except the first, so no line ends with
				// one.
				try { if (c >= 1) writer.write(strings[18]); }
				catch(Exception exn) { throw exn; }
				
				String name = this.getColumnName(c);
				writer.write(name);
				
				if (aborted) break;
			}
			writer.newLine();
			
			for(int r = 0;r < this.getRowCount(); r++)
			{
				double v = this.getDouble(r, filterColumn);
				
				if (v >= min && v <= max)
				{	
					for(int c = 0;c < this.getColumnCount(); c++)
					{
						try { if (c >= 1) writer.write(strings[18]); }
						catch(Exception exn) { throw exn; }
						
						String text = this.getText(r, c);
						writer.write(text);
						
						if (aborted) break;
					}
					writer.newLine();
				}
				
				if (aborted) break;
			}
		}
		catch(Exception exn)
		{
			ErrorLogger.log(exn);
		}
		
		// Placed after the catch, so a partly written file is still flushed and closed.
		try
		{
			if (writer != null)
			{
				writer.flush();
				writer.close();
			}
		}
		catch(Exception exn2) { ErrorLogger.log(exn2); }
	}
	
	
	/**
	 * Reads the layout written by saveXml. Rows are cleared and setModified(true) is called before
	 * the file is checked, so a missing file leaves no rows. Columns are added through addColumn,
	 * so any already present are not removed here.
	 */
	public void load(String fileName)
	{
		
		try
		{
			
			this.clearRows();
			this.setModified(true);
			
			if (!FileUtil.exists(fileName)) return;
			
			Document document = XmlUtil.parse(fileName);
			
			// The cast requires the document's first node to be the root element; any other node
			// type throws, and the load is logged and abandoned.
			Element root = (Element) document.getFirstChild();
			
			String dtName = root.getAttribute(strings[11]);
			this.setName(dtName);

			// The row count comes from the root rather than the cells, so a cell with no element
			// keeps whatever addRow gave it. A missing attribute makes getAttribute return "", and
			// parseInt then throws NumberFormatException.
			int rowCount = Integer.parseInt(root.getAttribute(strings[9]));

			for (int r = 0; r < rowCount; r++) this.addRow();
			
			List<Element> columns = XmlUtil.children(root,strings[10]);
			
			for(Element column : columns)
			{
				String columnName = column.getAttribute(strings[11]);
				String columnTypeText = column.getAttribute(strings[15]);
				
				ColumnType columnType = ColumnType.typeFromDescription(columnTypeText );
				
				int columnIndex = this.addColumn(columnName, columnType );
				
				List<Element> cells = XmlUtil.children(column,strings[8]);
				
				for(Element cell : cells)
				{
					// Each cell carries its own row index, so the order of cells in the file does
					// not matter.
					int row = Integer.parseInt(cell.getAttribute(strings[7]));
					String text = cell.getAttribute(strings[16]);
					this.setText(row, columnIndex, text);
					
					if (aborted) break;
				}
				
				if (aborted) break;
			}
			
			
		}
		catch(Exception exn)
		{
			ErrorLogger.log(exn);
		}
	}
	
	/**
	 * Builds one root element with the name and row count, one child per column with its name and
	 * type description, and one grandchild per row with the row index and the cell's getText.
	 * Messages go to standard output at the start, before writing and after writing; failures are
	 * logged and swallowed.
	 */
	public void saveXml(String fileName)
	{	
		try
		{
		
			System.out.println(strings[13] + fileName);
			
			Document document = XmlUtil.newDocument();
			Element root = document.createElement(strings[6]);
			
			document.appendChild(root);
			root.setAttribute(strings[11],this.getName());
			
			root.setAttribute(strings[9], Integer.toString(this.getRowCount()));
	
			for(int col = 0;col < this.getColumnCount(); col++) 
			{
				Element column = root.getOwnerDocument().createElement(strings[10]);
				root.appendChild(column);
				column.setAttribute(strings[11], this.getColumnName(col));
				column.setAttribute(strings[15], this.getColumnType(col).Description);
	
				for(int row = 0; row < this.getRowCount(); row++)
				{
					
					Element cell = root.getOwnerDocument().createElement(strings[8]);
					column.appendChild(cell);
					cell.setAttribute(strings[7], Integer.toString(row));
					cell.setAttribute(strings[16], this.getText(row, col));
					
					if (aborted) break;
				}
				
				if (aborted) break;
			}
		
			System.out.println(strings[14] + fileName);
			
			XmlUtil.write(document,fileName);
			
			System.out.println(strings[12] + fileName);
		}
		catch(Exception exn)
		{
			ErrorLogger.log(exn);
		}
	}
	
	/**
	 * Concatenates rootDir, the name and a fixed suffix with no separator, so rootDir must already
	 * end in one. saveXml logs its own errors, so this catch only sees failures from getName.
	 */
	public void saveWithSuffix(String rootDir) throws Exception
	{
		try
		{
			this.saveXml( rootDir+""+ this.getName() + strings[17] );
		}
		catch(Exception exn)
		{
			ErrorLogger.log(exn);
			throw exn;
		}		
	}
	
	/**
	 * Same header-and-rows layout as saveFiltered, with every row written.
	 */
	public void saveCsv(String fileName)
	{
		
		BufferedWriter writer = null;
		
		try
		{
			
			writer = new BufferedWriter(new FileWriter(fileName));
			
			for(int c = 0;c < this.getColumnCount(); c++)
			{
				try { if (c >= 1) writer.write(strings[18]); }
				catch(Exception exn) { throw exn; }
				
				String name = this.getColumnName(c);
				writer.write(name);
				
				if (aborted) break;
			}
			writer.newLine();
			
			for(int r = 0;r < this.getRowCount(); r++)
			{
				for(int c = 0;c < this.getColumnCount(); c++)
				{
					try { if (c >= 1) writer.write(strings[18]); }
					catch(Exception exn) { throw exn; }
					
					String text = this.getText(r, c);
					writer.write(text);
					
					if (aborted) break;
				}
				writer.newLine();
				
				if (aborted) break;
			}
		}
		catch(Exception exn)
		{
			ErrorLogger.log(exn);
		}
		
		try
		{
			if (writer != null)
			{
				writer.flush();
				writer.close();
			}
		}
		catch(Exception exn2) { ErrorLogger.log(exn2); }
	}
	
	/**
	 * Column width is the longest column name, at least 11, plus 2. With names "x" and
	 * "temperature_c" (13 chars) the width is 15, so the row "3", "20.5" becomes "3", 14 spaces,
	 * then "20.5" padded to 30.
	 */
	public void saveAligned(String fileName)
	{
		
		BufferedWriter writer = null;
		
		try
		{
			
			writer = new BufferedWriter(new FileWriter(fileName));
			
			int columnWidth = 11;
			
			for (int c = 0; c < this.getColumnCount(); c++)
			{
				columnWidth = Math.max(columnWidth, this.getColumnName(c).length());
				
				if (aborted) break;
			}
			
			columnWidth += 2;
			
			StringBuilder line = new StringBuilder();
			for(int c = 0;c < this.getColumnCount(); c++)
			{
				// The target is cumulative, so a cell longer than its slot pushes later columns
				// right rather than being cut.
				int inc = (c+1) * columnWidth;
				line.append(this.getColumnName(c));
				while(line.length() < inc)
				{
					line.append(" ");
					
					if (aborted) break;
				}
				
				if (aborted) break;
			}
			
			writer.write(line.toString());
			writer.newLine();
			
			for(int r = 0;r < this.getRowCount(); r++)
			{
				line = new StringBuilder();
				
				for(int c = 0;c < this.getColumnCount(); c++)
				{
					int inc = (c+1) * columnWidth;
					
					String text = this.getText(r, c);	
					line.append(text);
					while(line.length() < inc)
					{
						line.append(" ");
						
						if (aborted) break;
					}
					
					if (aborted) break;
				}
				
				writer.write(line.toString());
				writer.newLine();
				
				if (aborted) break;
			}
			
		}
		catch(Exception exn)
		{
			ErrorLogger.log(exn);
		}
		
		try
		{
			if (writer != null)
			{	
				writer.flush();
				writer.close();
			}
		}
		catch(Exception exn2) { ErrorLogger.log(exn2); }		
	}
	
	/**
	 * Adds each source column through addColumn, then appends one row per source row and copies
	 * each cell with the accessor for the source column's type. Returns the row count before
	 * appending, e.g. 3 rows appended to 5 return 5, the first new row; on failure it logs and
	 * returns the current count.
	 */
	public int append(DataTable source)
	{
		
		try
		{
			
			int startIndex = this.getRowCount();
			
			// ci maps each source column to the index addColumn returned in this table, since the
			// names may land at different positions.
			int[] ci = new int[source.getColumnCount()];
			
			for (int c = 0; c < source.getColumnCount(); c++)
			{
				ci[c] = this.addColumn(source.getColumnName(c), source.getColumnType(c));
				
				if (aborted) break;
			}
			
			for(int r1 = 0;r1 < source.getRowCount(); r1++)
			{
				// The index returned by addRow, not r1, addresses the destination row.
				int r = this.addRow();
				
				for(int c1 = 0; c1 < source.getColumnCount(); c1++)
				{	
					ColumnType type = source.getColumnType(c1);
					
					try { if (type == ColumnType.Bool) this.setBoolean(r, ci[c1], source.getBoolean(r1, c1)); }
					catch(Exception exn) { throw exn; }
					
					try { if (type == ColumnType.Double) this.setDouble(r, ci[c1], source.getDouble(r1, c1)); }
					catch(Exception exn) { throw exn; }
					
					try { if (type == ColumnType.Float) this.setFloat(r, ci[c1], source.getFloat(r1, c1)); }
					catch(Exception exn) { throw exn; }
					
					try { if (type == ColumnType.Int) this.setInt(r,ci[c1], source.getInt(r1, c1)); }
					catch(Exception exn) { throw exn; }
					
					try { if (type == ColumnType.Short) this.setInt(r,ci[c1], source.getInt(r1, c1)); }
					catch(Exception exn) { throw exn; }
					
					try { if (type == ColumnType.Text) this.setText(r,ci[c1], source.getText(r1, c1)); }
					catch(Exception exn) { throw exn; }
					
					if (aborted) break;
				}
				
				if (aborted) break;
			}
			
			return startIndex;
		}
		catch(Exception exn)
		{
			ErrorLogger.log(exn);
		}
		
		return this.getRowCount();
	}
	

}

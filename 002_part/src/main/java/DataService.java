/*
 * Opens one JDBC connection to an H2 database at folder/data with auto-commit off, so each writing
 * method commits its own work. Table and column names always go through quote, and ColumnType maps
 * to SQL types through sqlType and back through columnType. query copies a result set into a
 * MemTable. addTable, writeTable and saveColumn write a DataTable back to the database table that
 * has its name.
 */
import java.io.File;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;

/**
 * The program's database: an embedded H2 database whose files lie in a folder (the program's work folder).
 */
public class DataService extends Database
{
	public DataService(String folder) throws Exception
	{
		this.urlPrefix = "jdbc:h2:";
		this.databaseName = new File(folder, "data").getAbsolutePath();
		this.url = this.urlPrefix + this.databaseName;
		this.connection = DriverManager.getConnection(this.url);
		// With auto-commit off, changes stay pending until execute, writeTable or saveColumn calls
		// commit.
		this.connection.setAutoCommit(false);
		this.connected = true;
	}

	protected static String quote(String identifier)
	{
		// Wraps the name in double quotes and doubles any quote inside it, so my"col becomes
		// "my""col"; quoted names keep their exact case in SQL.
		return "\"" + identifier.replace("\"", "\"\"") + "\"";
	}

	protected static String sqlType(ColumnType type)
	{
		if (type == ColumnType.Int) return "INTEGER";
		if (type == ColumnType.Short) return "SMALLINT";
		// Float and FloatIBM both map to REAL; Double, and any type not listed, maps to DOUBLE
		// PRECISION.
		if (type == ColumnType.Float || type == ColumnType.FloatIBM) return "REAL";
		if (type == ColumnType.Bool) return "BOOLEAN";
		if (type == ColumnType.Text) return "VARCHAR";
		return "DOUBLE PRECISION";
	}

	/**
	 * Going back from SQL loses detail: a FloatIBM column reads back as Float, BIGINT narrows to
	 * Int, and VARCHAR or any unlisted type becomes Text.
	 */
	protected static ColumnType columnType(int sqlType)
	{
		switch (sqlType)
		{
			case Types.INTEGER: case Types.BIGINT: return ColumnType.Int;
			case Types.SMALLINT: case Types.TINYINT: return ColumnType.Short;
			case Types.REAL: case Types.FLOAT: return ColumnType.Float;
			case Types.DOUBLE: case Types.DECIMAL: case Types.NUMERIC: return ColumnType.Double;
			case Types.BOOLEAN: case Types.BIT: return ColumnType.Bool;
			default: return ColumnType.Text;
		}
	}

	public void execute(String sql) throws Exception
	{
		Statement statement = connection.createStatement();
		try
		{
			statement.execute(sql);
			// Every statement run here is committed straight away.
			connection.commit();
		}
		finally
		{
			statement.close();
		}
	}

	public ArrayList<String> getTableNames() throws Exception
	{
		ArrayList<String> names = new ArrayList<String>();
		// Lists only plain tables in the connection's current schema, with their names exactly as
		// the catalog holds them.
		ResultSet rs = connection.getMetaData().getTables(null, connection.getSchema(), null, new String[] { "TABLE" });
		try
		{
			while (rs.next()) names.add(rs.getString("TABLE_NAME"));
		}
		finally
		{
			rs.close();
		}
		return names;
	}

	public boolean hasTable(String table) throws Exception
	{
		// The match is exact and case-sensitive.
		return getTableNames().contains(table);
	}

	public ArrayList<String> getColumnNames(String table) throws Exception
	{
		ArrayList<String> names = new ArrayList<String>();
		DatabaseMetaData meta = connection.getMetaData();
		ResultSet rs = meta.getColumns(null, connection.getSchema(), table, null);
		try
		{
			while (rs.next()) names.add(rs.getString("COLUMN_NAME"));
		}
		finally
		{
			rs.close();
		}
		return names;
	}

	/** Runs the query and returns its rows (at most maxRows where maxRows > 0) as a table of that name. */
	public DataTable query(String name, String sql, int maxRows) throws Exception
	{
		MemTable table = new MemTable();
		table.setName(name);
		Statement statement = connection.createStatement();
		try
		{
			// A maxRows of zero or less returns every row.
			if (maxRows > 0) statement.setMaxRows(maxRows);
			ResultSet rs = statement.executeQuery(sql);
			ResultSetMetaData meta = rs.getMetaData();
			int count = meta.getColumnCount();
			for (int c = 0; c < count; c++)
			{
				// JDBC columns count from 1 while the table counts from 0, which is why c + 1 is
				// used.
				table.addColumn(meta.getColumnLabel(c + 1), columnType(meta.getColumnType(c + 1)));
			}
			while (rs.next())
			{
				int r = table.addRow();
				for (int c = 0; c < count; c++)
				{
					Object value = rs.getObject(c + 1);
					// An SQL NULL is skipped, so that cell stays as addRow left it.
					if (value != null) table.put(r, c, value);
				}
			}
			rs.close();
		}
		finally
		{
			statement.close();
		}
		// A table just read from the database starts out unmodified.
		table.setModified(false);
		return table;
	}

	public void addColumn(String table, String column, ColumnType type) throws Exception
	{
		// Fails if the column already exists, unlike ensureColumn, which uses IF NOT EXISTS.
		execute("ALTER TABLE " + quote(table) + " ADD COLUMN " + quote(column) + " " + sqlType(type));
	}

	public void ensureColumn(String table, String column, ColumnType type) throws Exception
	{
		execute("ALTER TABLE " + quote(table) + " ADD COLUMN IF NOT EXISTS " + quote(column) + " " + sqlType(type));
	}

	public void dropColumn(String table, String column) throws Exception
	{
		execute("ALTER TABLE " + quote(table) + " DROP COLUMN IF EXISTS " + quote(column));
	}

	/** Creates the database table of the table's name with the table's columns. */
	public void addTable(DataTable table) throws Exception
	{
		// A table pts with x of type Float and n of type Int gives CREATE TABLE "pts" ("x" REAL,
		// "n" INTEGER); this fails if the table already exists.
		StringBuilder sql = new StringBuilder("CREATE TABLE " + quote(table.getName()) + " (");
		for (int c = 0; c < table.getColumnCount(); c++)
		{
			if (c > 0) sql.append(", ");
			sql.append(quote(table.getColumnName(c)) + " " + sqlType(table.getColumnType(c)));
		}
		execute(sql.append(")").toString());
	}

	/** Appends the rows of the table from row start on to the database table of its name. */
	public void writeTable(DataTable table, int start) throws Exception
	{
		StringBuilder sql = new StringBuilder("INSERT INTO " + quote(table.getName()) + " (");
		StringBuilder marks = new StringBuilder();
		for (int c = 0; c < table.getColumnCount(); c++)
		{
			if (c > 0) { sql.append(", "); marks.append(", "); }
			sql.append(quote(table.getColumnName(c)));
			marks.append("?");
		}
		// For the same table the statement is INSERT INTO "pts" ("x", "n") VALUES (?, ?), with one
		// row inserted per execution.
		PreparedStatement statement = connection.prepareStatement(sql + ") VALUES (" + marks + ")");
		try
		{
			// Only rows from start on are inserted; a start equal to the row count inserts nothing
			// but still commits.
			for (int r = start; r < table.getRowCount(); r++)
			{
				for (int c = 0; c < table.getColumnCount(); c++)
				{
					statement.setObject(c + 1, value(table, r, c));
				}
				statement.executeUpdate();
			}
			connection.commit();
		}
		finally
		{
			statement.close();
		}
	}

	/** Writes one column of the table to the database table of its name, row by row in the order the rows were stored. */
	public void saveColumn(DataTable table, String column) throws Exception
	{
		int c = table.indexOfColumn(column);
		// The column is added first if it is missing, using the table column's type.
		ensureColumn(table.getName(), column, table.getColumnType(c));
		ArrayList<Long> ids = new ArrayList<Long>();
		Statement select = connection.createStatement();
		try
		{
			// _ROWID_ is H2's internal row key; sorting on it pairs table row r with the r-th
			// stored row.
			ResultSet rs = select.executeQuery("SELECT _ROWID_ FROM " + quote(table.getName()) + " ORDER BY _ROWID_");
			while (rs.next()) ids.add(rs.getLong(1));
			rs.close();
		}
		finally
		{
			select.close();
		}
		PreparedStatement statement = connection.prepareStatement("UPDATE " + quote(table.getName()) + " SET " + quote(column) + " = ? WHERE _ROWID_ = ?");
		try
		{
			// Stops at whichever is shorter, the table's rows or the stored rows; any extra rows
			// on either side are left alone.
			for (int r = 0; r < table.getRowCount() && r < ids.size(); r++)
			{
				statement.setObject(1, value(table, r, c));
				statement.setLong(2, ids.get(r));
				statement.executeUpdate();
			}
			connection.commit();
		}
		finally
		{
			statement.close();
		}
	}

	protected static Object value(DataTable table, int row, int col) throws Exception
	{
		ColumnType type = table.getColumnType(col);
		// Picks the getter by column type, so each value goes to JDBC as a boxed Integer, Float,
		// Boolean, String or Double.
		if (type == ColumnType.Int || type == ColumnType.Short) return table.getInt(row, col);
		if (type == ColumnType.Float || type == ColumnType.FloatIBM) return table.getFloat(row, col);
		if (type == ColumnType.Bool) return table.getBoolean(row, col);
		if (type == ColumnType.Text) return table.getText(row, col);
		return table.getDouble(row, col);
	}
}

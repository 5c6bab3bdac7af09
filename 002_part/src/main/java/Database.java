/*
 * Holds the parts of a database connection, which are the URL pieces, the open connection and a
 * connected flag that starts false.
 */
import java.sql.Connection;

/**
 * A connection to the program's database and the URL it was opened with.
 */
public class Database
{
	protected String urlPrefix;
	protected String databaseName;
	protected String url;
	protected Connection connection;
	protected boolean connected = false;
}

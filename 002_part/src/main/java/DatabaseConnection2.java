/*
 * Opens a JDBC connection to a named database by joining a URL prefix from the decoded string
 * table, the database name and a suffix, then turns auto-commit off, so callers must commit their
 * own changes. Any failure prints the stack trace, shows an error dialog titled with the database
 * name and ends the process.
 */
import java.sql.DriverManager;

import javax.swing.JOptionPane;

public class DatabaseConnection2 extends Database
{
	// XOR-decodes an embedded string constant with a repeating five-value key
	private final static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 76; break;
				case 1: key = 21; break;
				case 2: key = 64; break;
				case 3: key = 71; break;
				default: key = 68; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return (new String(chars)).intern();
	}
	/**
	 * Built once when the class loads: entries 0 and 3 are URL prefixes, 1 is the URL suffix, and
	 * 2 and 4 are the dialog title prefix and message.
	 */
	private static final String[] strings = { decode(""), decode(""), decode(""), decode(""), decode("") };

	public DatabaseConnection2(boolean alternatePrefix, String databaseName)
		throws Exception
	{
		try
		{
			if (alternatePrefix)
			{
				this.urlPrefix = strings[3];
				// This flag overrides the alternate choice, so both branches can end on the
				// default prefix.
				if (RuntimeOptions.forceDefault)
					this.urlPrefix = strings[0];
			}
			else
			{
				this.urlPrefix = strings[0];
			}
			this.databaseName = databaseName;
			this.url = (this.urlPrefix + databaseName);
			this.url += strings[1];
			this.connection = DriverManager.getConnection(this.url);
			this.connection.setAutoCommit(false);
			this.connected = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, strings[4], strings[2] + databaseName, JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}
}

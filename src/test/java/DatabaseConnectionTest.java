/*
 * Checks that both connection classes open an H2 database in a temporary folder. Each test closes
 * its connection so the files can be removed with the folder.
 */
import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DatabaseConnectionTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// the URL prefix and suffix are hidden (blank), so the whole H2 URL is passed as the name
	@Test
	public void opensDatabase() throws Exception
	{
		DatabaseConnection db = new DatabaseConnection("jdbc:h2:" + folder.getRoot() + "/a");
		assertTrue(db.connected);
		// The connection starts with auto-commit off, so changes need an explicit commit.
		assertFalse(db.connection.getAutoCommit());
		db.connection.close();
	}

	@Test
	public void opensDatabaseWithAlternatePrefix() throws Exception
	{
		DatabaseConnection2 db = new DatabaseConnection2(true, "jdbc:h2:" + folder.getRoot() + "/b");
		assertTrue(db.connected);
		db.connection.close();
	}
}

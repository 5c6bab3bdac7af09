/*
 * Opens a JDBC connection through DriverManager, using a URL made of a fixed prefix, the given
 * database name and a fixed suffix. Any failure prints the stack trace, shows an error dialog
 * naming the database and exits with status 1.
 */
import java.sql.DriverManager;

import javax.swing.JOptionPane;

public class DatabaseConnection extends Database {
   private static final String[] STRINGS = {"", "", "", ""};

   public DatabaseConnection(String name) throws Exception {
      try {
         this.urlPrefix = STRINGS[3];
         this.databaseName = name;
         this.url = this.urlPrefix + this.databaseName;
         this.url = this.url + STRINGS[1];
         this.connection = DriverManager.getConnection(this.url);
         // With auto-commit off, changes on this connection need an explicit commit.
         this.connection.setAutoCommit(false);
         // This is set only after both the connect and the auto-commit change succeed.
         this.connected = true;
      } catch (Exception e) {
         e.printStackTrace();
         // The application cannot run without its database.
         JOptionPane.showMessageDialog(null, STRINGS[0], STRINGS[2] + name, JOptionPane.ERROR_MESSAGE);
         System.exit(1);
      }

   }
}

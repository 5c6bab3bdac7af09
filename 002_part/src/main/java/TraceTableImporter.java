/*
 * Imports a comma separated trace file into the project as a column-mapped table. The file sits in
 * a project subfolder and is named from a preference; its first line is a header whose names carry
 * optional type suffixes that pick each column's type. Data lines are parsed into an in-memory
 * table that is flushed to a ColumnMap every 1000 rows, all between the project's beginUpdate and
 * endUpdate, and a reload event is posted on success. On failure the reader and map are closed, an
 * open update is ended, and the error is recorded.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class TraceTableImporter extends Task
  {
    public TraceTableImporter()
      {
        background = true;
        title = (strings[14]);
        showProgress = false;
        options = 512;
      }

    @Override
    protected void init()
      {
      }

    @Override
    public boolean run(Context ctx)
      {
        // The stop state is read once here, so every break check in the loops below tests this
        // captured value.
        int stopState = TaskFlags.state;
        @SuppressWarnings("resource")
        BufferedReader reader = null;
        ColumnMap map = null;
        boolean updating = false;

        try
          {
            String careName = Prefs.get(strings[9], strings[3]);

            ProjectContext app = ProjectContext.getInstance();
            String traceFolderName = FileUtil.combine(app.getFolder(), strings[13]);
            String filePath = traceFolderName + "" + careName + strings[11];

            // A missing file fails before beginUpdate, so no update has to be ended.
            if (FileUtil.exists(filePath) == false)
              {
                errorMessage = (strings[5]);
                return false;
              }

            ctx.setPrimaryText(strings[8]);

            reader = new BufferedReader(new FileReader(filePath));

            String line = reader.readLine();
            // An empty file closes the reader, shows an error dialog and fails.
            if (line == null)
              {
                reader.close();
                JOptionPane.showMessageDialog(null, strings[7], strings[2], JOptionPane.ERROR_MESSAGE);
                return false;
              }

            String tableFilePath = app.getFolder() + "" + strings[6];
            app.beginUpdate();
            // Set right after beginUpdate so the catch block knows endUpdate is owed.
            updating = true;
            // The previous table file is deleted before the ColumnMap is created over the same
            // name.
            FileUtil.delete(tableFilePath);
            String filename = FileUtil.combine(app.getFolder(), strings[6]);

            DataTable table = new MemTable();
            table.setName(strings[3]);

            ArrayList<String> names = NameValidator.tokenize(line, true);

            ColumnType[] columnTypes = new ColumnType[names.size()];
            int i = 0;

            // Each suffix check strips two characters; with no matching suffix the column is
            // Float, and when several checks match, the last one decides the type.
            for (String name : names)
              {
                ColumnType type = ColumnType.Float;
                String columnName = name;

                if (name.endsWith(strings[10]))
                  {
                    type = ColumnType.Double;
                    columnName = name.substring(0, name.length() - 2);
                  }
                if (name.endsWith(strings[12]))
                  {
                    type = ColumnType.Float;
                    columnName = name.substring(0, name.length() - 2);
                  }
                if (name.endsWith(strings[1]))
                  {
                    type = ColumnType.Int;
                    columnName = name.substring(0, name.length() - 2);
                  }

                table.addColumn(columnName, type);
                columnTypes[i++] = type;

                if (stopState != 0)break;
              }

            // Created only after every header column is added, so the map is built over the full
            // column set.
            map = new ColumnMap(filename, strings[3], table, 8);

            line = reader.readLine();

            int c = 0;

            while (line != null)
              {
                // Cells are assigned by position; a null or empty cell gets a fixed placeholder
                // text.
                ArrayList<String> cols = NameValidator.split(line, ',');

                int row = table.addRow();
                int col = 0;

                for (String value : cols)
                  {
                    if (value != null && !value.isEmpty())
                        table.setText(row, col, value);
                    else
                        table.setText(row, col, strings[4]);

                    col++;

                    if (stopState != 0)break;
                  }

                line = reader.readLine();

                // Rows are flushed in blocks to bound memory: 2500 data lines append at 1000 and
                // 2000, and the final 500 are appended after the loop.
                if (table.getRowCount() >= 1000)
                  {
                    map.append(table);
                    table.clearRows();
                  }

                // Status text is refreshed every 10000 lines, e.g. at 10000 and 20000.
                if (++c % 10000 == 0)
                    ctx.setPrimaryText(strings[0] + Integer.toString(c));

                if (stopState != 0)break;
              }

            if (table.getRowCount() >= 1)
              {
                map.append(table);
                table.clearRows();
              }

            // The map is closed and the update ended before the event is posted, so listeners see
            // the finished table.
            map.close((Logger) null);
            reader.close();
            app.endUpdate();
            EventBus.post(EventType.TraceTableReloaded, null, null);
            return true;
          }
        catch (Exception ex)
          {
             {
                ErrorLogger.log(ex);
                errorMessage = ex.getMessage();
                failed = true;
              }
            // Cleanup errors are logged rather than thrown so that endUpdate on the next line
            // still runs.
            try { if (reader != null) reader.close(); if (map != null) map.close((Logger) null); } catch (Exception e) { ErrorLogger.log(e); }
            if (updating) ProjectContext.getInstance().endUpdate();

            return false;
          }
      }

    /**
     * Texts by index supply file and folder names, suffixes, messages and the title.
     */
    private static final String[] strings;

    // Decodes the embedded texts by XOR with a repeating five-value key
    static
    {
        String[] texts = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };

        for (int index = 0; index < texts.length; index++)
          {
            char[] chars = texts[index].toCharArray();
            int pos = 0;

            if (chars.length > 0) do
              {
                int key;
                switch (pos % 5)
                  {
                    case 0:
                        key = 75;
                        break;
                    case 1:
                        key = 94;
                        break;
                    case 2:
                        key = 61;
                        break;
                    case 3:
                        key = 33;
                        break;
                    default:
                        key = 73;
                        break;
                  }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
              }
            while (pos < chars.length);

            texts[index] = new String(chars).intern();
          }

        strings = texts;
    }
  }

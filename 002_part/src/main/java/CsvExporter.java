/*
 * Exports the project's column map as a delimited text file in a subfolder of the project folder.
 * run creates that subfolder and then hands off to writeCsv. writeCsv writes a header line of
 * column names, then one line per row, with a separator string between cells, and reports progress
 * through the supplied Context. Both methods catch any exception, log it, store its message in
 * errorMessage, set failed and return false instead of throwing.
 */
import java.io.BufferedWriter;
import java.io.FileWriter;

/** Writes the current column table to a delimited text file. */
public class CsvExporter extends Task {
    @Override
    protected void init() {
    }

    /**
     * Sets the task up as visible and non-modal, titled with strings[0], with options set to 512.
     */
    public CsvExporter() {
        boolean stopFlag = TaskState.stopFlag;
        visible = (true);
        title = (strings[0]);
        modal = (false);
        options = (512);
        if (ProjectContext.mode != 0)
            TaskState.stopFlag = !stopFlag;
    }

    /**
     * Returns true only after every line is written and the writer is closed. Any exception,
     * including one from opening the file, goes to the catch and yields false.
     */
    protected boolean writeCsv(Context context) {
        boolean stopFlag = TaskState.stopFlag;
        try {
            context.setPrimaryText(strings[5]);
            ProjectContext app = ProjectContext.getInstance();
            ColumnMap map = app.getDataModel().getColumnMap();
            String name = FileUtil.combine(app.getFolder(),
                    strings[2]);
            // The file name is the combined folder path with strings[3] appended directly, with
            // nothing in between.
            String path = name + "" + strings[3];
            BufferedWriter writer = new BufferedWriter(new FileWriter(path));
            for (int c = 0; c < map.getColumnCount(); c++) {
                try {
                    // The separator goes before every column except the first, so columns A, B, C
                    // come out as A, sep, B, sep, C with no trailing separator.
                    if (c >= 1)
                        writer.write(strings[4]);
                } catch (Exception e2) {
                    throw e2;
                }
                writer.write(map.getColumnName(c));
                // The stop value was copied into a local on entry, so a change to
                // TaskState.stopFlag during the export is not seen by these loops.
                if (stopFlag)
                    break;
            }
            writer.newLine();
            for (int i = 0; i < map.getRowCount(); i++) {
                for (int c = 0; c < map.getColumnCount(); c++) {
                    try {
                        if (c >= 1)
                            writer.write(strings[4]);
                    } catch (Exception e2) {
                        throw e2;
                    }
                    writer.write(map.getValue(i, c));
                    if (stopFlag)
                        break;
                }
                writer.newLine();
                // Progress is reported only on rows 0, 1000, 2000 and so on. With 4999 rows, row
                // 3000 reports 100*3000/5000 = 60 percent. The +1 in the divisor keeps the value
                // below 100.
                if (i % 1000 == 0) {
                    context.setProgress(100. * i / (map.getRowCount() + 1));
                }
                if (stopFlag)
                    break;
            }
            writer.close();
            return true;
        } catch (Exception e2) {
            ErrorLogger.log(e2);
            errorMessage = (e2.getMessage());
            failed = (true);
        }
        return false;
    }

    @Override
    public boolean run(Context context) {
        try {
            ProjectContext app = ProjectContext.getInstance();
            app.getDataModel().getColumnMap();
            // Creates the target subfolder before writeCsv opens a FileWriter, which cannot create
            // missing directories itself.
            FileUtil.ensureDirectory(app.getFolder() + ""
                    + strings[2]);
            String name = FileUtil.combine(app.getFolder(), strings[2]);
            String path = name + "" + strings[1];

            return writeCsv(context);
        } catch (Exception e) {
            ErrorLogger.log(e);
            this.errorMessage = (e.getMessage());
            failed = (true);
            return false;
        }
    }

    private static final String[] strings;

    static {
        // The literals are stored XOR-masked with a five-step key.
        String[] encoded = { "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                chars[pos] = unmask(chars[pos], pos);
            }
            strings[n] = new String(chars).intern();
        }
    }

    /**
     * XORs each character with one of five constants chosen by its position modulo 5. Position 7
     * gives 7 % 5 = 2, so that character is XORed with 88.
     */
    private static char unmask(char c, int pos) {
        switch (pos % 5) {
            case 0:
                return (char) (c ^ 32);
            case 1:
                return (char) (c ^ 98);
            case 2:
                return (char) (c ^ 88);
            case 3:
                return (char) (c ^ 55);
            default:
                return (char) (c ^ 39);
        }
    }
}

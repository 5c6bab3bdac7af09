/*
 * Exports a space-separated text file at outputPath with one header line for each row of the
 * project's primary table whose include cell is numeric, followed by one line for each row of the
 * gather loaded for that row. run does the work: it resolves the column indexes once, reuses a
 * single Table for every gather, and, when correctMoveout is set, passes each loaded gather
 * through applyMoveout. applyMoveout overwrites one column of every gather row with a computed
 * time before run writes the rows. nearFit and farFit are instance state that each applyMoveout
 * call reconfigures.
 */
import java.io.BufferedWriter;
import java.io.FileWriter;

// writes the table of each selected row to a text file, optionally applying a moveout correction
public class MoveoutExportTask extends Task {

    /**
     * Destination path, opened with FileWriter, which replaces any existing content; a null or
     * unopenable path makes run fail and return false.
     */
    public String outputPath;
    /**
     * When false, run writes each gather exactly as loaded and never calls applyMoveout.
     */
    public boolean correctMoveout = false;
    /**
     * These three velocities seed the coefficients of both fits and also divide depth into times
     * in applyMoveout; a zero velocity gives an infinite time for that term, not an exception.
     */
    public double velocityNear = 3000;
    public double velocityMid = 6000;
    public double velocityFar = 8000;
    /**
     * Subtracted from each fit's x value, and combined with minOffset to form the second fit
     * input.
     */
    public double referenceTime = 0;
    /**
     * applyMoveout feeds referenceTime - minOffset to both fits; with the defaults that is 0 -
     * (-600) = 600.
     */
    public double minOffset = -600;

    /**
     * Both fits are fully reset at the start of every applyMoveout call, so whatever they hold
     * between calls does not affect results.
     */
    protected PolyModel nearFit = new PolyModel();
    protected PolyModel farFit = new PolyModel();

    /**
     * Filled once by the static initializer; the title, preference keys, column group and column
     * names, and output prefixes are all read from here by index, so reordering entries changes
     * what the code reads and writes.
     */
    private static final String[] moveoutStrings;

    // the strings are stored XOR-encoded
    static {
        String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "" };
        moveoutStrings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            moveoutStrings[n] = decode(encoded[n]);
        }
    }

    /**
     * XORs each character with a key that cycles through five values by position, so positions 0,
     * 5, 10 and so on share a key, then returns the interned result.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 20;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * The title comes from the decoded table; cancellable lets run stop early through the
     * cancelled flag it checks after each primary row.
     */
    public MoveoutExportTask() {
        title = moveoutStrings[15];
        options = 512;
        cancellable = true;
        modifiesProject = false;
    }

    @Override
    protected void init() {
    }

    /**
     * For every row of the gather, computes the minimum of three candidate times and writes it
     * into the row's output column, replacing the loaded value; exceptions propagate to run, which
     * fails the whole export.
     */
    protected void applyMoveout(Table table) throws Exception {
        try {
            // Both fits get degree 2 and the same three velocity coefficients; they differ only in
            // the x column that feeds input 0.
            nearFit.degree = 2;
            nearFit.coefficients[0] = velocityNear;
            nearFit.coefficients[1] = velocityMid;
            nearFit.coefficients[2] = velocityFar;
            farFit.degree = 2;
            farFit.coefficients[0] = velocityNear;
            farFit.coefficients[1] = velocityMid;
            farFit.coefficients[2] = velocityFar;

            table.getSchema().getColumnIndex(moveoutStrings[14],
                    moveoutStrings[9]);
            // Lookups take a group name and a column name: the far and near fit x values come from
            // two different groups, and the output and depth columns come from a third.
            int farFitXColNum = table.getSchema().getColumnIndex(moveoutStrings[14],
                    moveoutStrings[6]);
            table.getSchema()
                    .getColumnIndex(moveoutStrings[16], moveoutStrings[9]);
            int nearFitXColNum = table.getSchema().getColumnIndex(moveoutStrings[16], moveoutStrings[6]);
            int offsetColNum = table.getSchema().getColumnIndex(moveoutStrings[3],
                    moveoutStrings[8]);
            int zColNum = table.getSchema().getColumnIndex(moveoutStrings[3], moveoutStrings[17]);

            for (int i = 0; i < table.getRowCount(); i++) {
                RecordValues r = table.getRow(i).getValues();
                float z = (float) r.getDouble(zColNum);
                // The first input is the row's x value shifted by referenceTime, and the second is
                // the same constant for every row.
                nearFit.inputs[0] = r.getDouble(nearFitXColNum)
                        - referenceTime;
                nearFit.inputs[1] = referenceTime - minOffset;
                float offsetNear = (float) nearFit.evaluate(1);
                float slopeNear = (float) nearFit.evaluate(2);

                farFit.inputs[0] = r.getDouble(farFitXColNum)
                        - referenceTime;
                farFit.inputs[1] = referenceTime - minOffset;
                float offsetFar = (float) farFit.evaluate(1);
                float slopeFar = (float) farFit.evaluate(2);

                // Example with z = 1500 and the default velocities: timeNear = 1000*1500/3000 =
                // 500, timeMid = 250, timeFar = 187.5.
                float timeNear = 1000f * z / (float) velocityNear;
                float timeMid = 1000f * z / (float) velocityMid;
                float timeFar = 1000f * z / (float) velocityFar;

                // The result is the smallest of the plain near time, the mid time plus both fits'
                // first evaluations, and the far time plus both fits' second evaluations; with the
                // example above and zero fit terms it would be 187.5.
                float timeNMO = Math.min(Math.min(timeNear, timeMid + offsetNear
                        + offsetFar), timeFar + slopeNear + slopeFar);

                // Written into the same column that run later writes as the last field of each
                // data line, so the export carries the computed time.
                r.setFloat(offsetColNum, timeNMO);
            }
        } catch (Exception ex) {
            throw ex;
        }
    }

    @Override
    public boolean run(Context ctx) {
        // Declared outside the try so the catch block can close it when a failure happens after
        // the file was opened.
        BufferedWriter writer = null;
        try {
            Prefs.get(moveoutStrings[12], moveoutStrings[3]);
            ProjectContext dc = ProjectContext.getInstance();
            DataTable ht = dc.getPrimaryTable();
            int idCol = ht.indexOfColumn(moveoutStrings[1]);
            int includeCol = ht.indexOfColumn(moveoutStrings[9]);
            int xCol = ht.indexOfColumn(moveoutStrings[7]);
            int yCol = ht.indexOfColumn(moveoutStrings[4]);
            int zCol = ht.indexOfColumn(moveoutStrings[6]);
            // -9999 marks a missing optional column; the header code tests for >= 0 and writes a
            // placeholder instead.
            int zTopCol = -9999;
            int zBotCol = -9999;

            if (ht.hasColumn(moveoutStrings[11])) {
                zTopCol = ht.indexOfColumn(moveoutStrings[11]);
            }
            if (ht.hasColumn(moveoutStrings[0])) {
                zBotCol = ht.indexOfColumn(moveoutStrings[0]);
            }

            double zTopVal = 0;
            double zBotVal = 0;

            // One Table is reused for every gather, and clear(false) empties it before each load
            // so rows never carry over between gathers.
            Table table = new Table();

            writer = new BufferedWriter(new FileWriter(
                    outputPath));
            for (int i = 0; i < ht.getRowCount(); i++) {
                // Only rows whose include cell holds a number are exported; other rows still
                // advance progress and the cancel check.
                if (ht.isNumericCell(i, includeCol)) {
                    int waveletID = ht.getInt(i, idCol);
                    try {
                        table.clear(false);
                        dc.loadGather(table, waveletID, false);
                        if (correctMoveout) {
                            applyMoveout(table);
                        }
                    } catch (Exception e) {
                        throw e;
                    }
                    // Header line: prefix, gather id, x, y, z, then top and bottom values or
                    // placeholders, each followed by a space, so every header has the same number
                    // of fields.
                    writer.write(moveoutStrings[2]);
                    writer.write(Integer.toString(waveletID) + " ");
                    writer.write(ht.getText(i, xCol) + " ");
                    writer.write(ht.getText(i, yCol) + " ");
                    writer.write(ht.getText(i, zCol) + " ");
                    if (zTopCol >= 0) {
                        writer.write(ht.getText(i, zTopCol) + " ");
                    } else {
                        // The placeholder stands in for the absent column so the header keeps its
                        // field positions.
                        writer.write(moveoutStrings[10]);
                    }
                    if (zBotCol >= 0) {
                        writer.write(ht.getText(i, zBotCol) + " ");
                    } else {
                        writer.write(moveoutStrings[10]);
                    }
                    writer.newLine();
                    // write the data
                    table.getSchema().getColumnIndex(moveoutStrings[14],
                            moveoutStrings[9]);
                    int depthTCol = table.getSchema().getColumnIndex(moveoutStrings[14],
                            moveoutStrings[13]);
                    int xTCol = table.getSchema().getColumnIndex(moveoutStrings[14],
                            moveoutStrings[7]);
                    int yTCol = table.getSchema().getColumnIndex(moveoutStrings[14],
                            moveoutStrings[4]);
                    int zTCol = table.getSchema().getColumnIndex(moveoutStrings[14],
                            moveoutStrings[6]);
                    int offsetTCol = table.getSchema().getColumnIndex(moveoutStrings[3],
                            moveoutStrings[8]);

                    // One line per gather row: prefix, integer depth, then x, y, z and the output
                    // column as stored text, space-separated.
                    for (int r = 0; r < table.getRowCount(); r++) {
                        Record rec = table.getRow(r);
                        writer.write(moveoutStrings[5]);
                        int depth = rec.getValues().getInt(depthTCol);
                        writer.write(Integer.toString(depth) + " ");
                        writer.write(rec.getValues().getString(xTCol) + " ");
                        writer.write(rec.getValues().getString(yTCol) + " ");
                        writer.write(rec.getValues().getString(zTCol) + " ");
                        writer.write(rec.getValues().getString(offsetTCol) + " ");
                        writer.newLine();
                    }
                }
                // Reported after every primary row, from 0 up to just under 100 on the last row.
                ctx.setProgress(100 * (double) i / ht.getRowCount());
                if (cancelled) {
                    // Forcing the index to a large value ends the loop at the next check for
                    // tables with fewer rows than that value.
                    i = 100000000;
                }
            }
            // Closing flushes the buffered output; only after that does the task report success.
            writer.close();

            return true;
        } catch (Exception e) {
            ErrorLogger.log(e);
            errorMessage = e.getMessage();
            failed = true;
            try { if (writer != null) writer.close(); } catch (Exception ce) { ErrorLogger.log(ce); }
            return false;
        }
    }
}

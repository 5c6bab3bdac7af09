/*
 * Reads and rewrites per-frame binary files of 4-byte floats and turns them into tables and chart
 * layers; each file name is a prefix, a frame number and a suffix from a static string table. open
 * must succeed first: it loads two axes and a properties file whose row, value and column counts
 * size every buffer, and it sets the loaded flag that each per-frame method checks before touching
 * disk. buildFrame joins a values file and a columns file into one table row per record, while
 * collectPoints and buildLayer read one column across frames as chart points. writeFrame and
 * markMissing read a whole columns file, patch floats in place and write the same byte count back.
 * Errors are logged rather than thrown, so callers see zero, null, an empty table or no change.
 */
import java.awt.Color;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public class FrameDataFile {

    /**
     * Set only at the end of a successful open; each per-frame method returns early while it is
     * false.
     */
    protected boolean loaded;

    protected String prefix;

    protected FrameAxis dataAxis;
    protected FrameAxis indexAxis;
    /**
     * Base of every per-frame file name: the frame number and a table suffix are appended, so
     * frame 7 gives filePrefix + "7" + suffix.
     */
    protected String filePrefix;
    protected PropertyFile properties;

    /**
     * Records per frame file; multiplied by 4 bytes and by valueCount or columnCount it fixes how
     * many bytes each method reads and writes.
     */
    protected int rowCount;
    protected int valueCount;
    protected int columnCount;

    /**
     * Read from properties in open and applied to every row buffer in buildFrame.
     */
    protected float scaleHigh;
    protected float scaleLow;

    public FrameDataFile() {
        loaded = false;
        properties = new PropertyFile();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void open(final String prefix) {

        try {
            // Cleared first so that an exception anywhere below leaves the object marked unloaded,
            // even if an earlier open had succeeded.
            this.loaded = false;
            this.prefix = prefix;
            this.filePrefix = prefix + "" + strings[2];
            final String f = prefix + "" + strings[10];
            this.dataAxis = new FrameAxis(f);
            final String f2 = prefix + "" + strings[8];
            this.indexAxis = new FrameAxis(f2);

            final String file = prefix + "" + strings[4];

            // The scale bounds and counts below come from this file; if loading or any key lookup
            // throws, the catch logs it and loaded stays false.
            this.properties.load(file);
            this.scaleLow = (float) this.properties.getDouble(strings[9]);
            this.scaleHigh = (float) this.properties.getDouble(strings[7]);
            this.rowCount = this.properties.getInt(strings[3]);
            this.valueCount = this.properties.getInt(strings[5]);
            this.columnCount = this.properties.getInt(strings[6]);

            this.loaded = true;
        } catch (final Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Adds one chart point for each row of frame index whose float in the given label column
     * exceeds 1, and returns how many were added. It returns 0 when unloaded, when the file is
     * absent or on any exception, and points added before an exception stay in the chart.
     */
    public int collectPoints(final int column, final Chart charter,
            final int index) {

        String file = "";

        int count;
        ByteBuffer buffer_column;
        RandomAccessFile f;

        try {

            count = 0;

            if (!this.loaded) {
                return 0;
            }

            file = this.filePrefix + "" + Integer.toString(index)
                    + this.strings[1];

            if (!FileUtil.exists(file)) {
                return 0;
            }

            // The whole columns file is read in one piece: rowCount * 4 * columnCount bytes, so
            // 100 rows of 6 floats is 2400 bytes.
            buffer_column = Buffers.allocate(1,
                    this.rowCount * 4 * this.columnCount);
            f = new RandomAccessFile(file, this.strings[0]);
            f.read(buffer_column.array(), 0,
                    this.rowCount * 4 * this.columnCount);
            f.close();

            // Each value sits at byte 4*i*columnCount + 4*(2+column); with columnCount 6, row 3
            // and column 1 that is 72 + 12 = 84.
            for (int i = 0; i < this.rowCount; i++) {
                // each row holds columnCount floats; the first two precede the label columns
                final int pos_value = 4 * i * this.columnCount + 4
                        * (2 + column);

                // The position comes from the index axis for this frame, shifted by the axis's
                // first index so that row 0 maps to getFirstIndex().
                final double x = this.indexAxis.getX(index, i
                        + this.getFirstIndex());

                final double y = this.indexAxis.getY(index, i
                        + this.getFirstIndex());

                final float v = buffer_column.getFloat(pos_value);

                try {
                    // Only values above 1 become points, so rows set to -9999 by markMissing never
                    // appear in a layer.
                    if (v > 1) {
                        charter.addPoint(x, y, v, 1);
                        count++;
                    }
                } catch (final Exception e) {
                    throw e;
                }
            }

            return count;

        } catch (final Exception e) {
            ErrorLogger.log(e);
        }

        return 0;
    }

    /**
     * Gathers one column from every frame from getMinIndex to getMaxIndex inclusive into a new
     * layer from the project context. It returns null when no point was added or on any exception,
     * including the NullPointerException raised before open has created the index axis; otherwise
     * it returns the layer after initialize and then buildModel(4).
     */
    public Chart buildLayer(final int column) {
        int count;
        Chart c;

        try {

            c = ProjectContext.getInstance().createLayer();
            // Cleared so the layer holds only points gathered by this call.
            c.clearPoints();

            count = 0;
            for (int i = this.getMinIndex(); i <= this.getMaxIndex(); i++) {
                count += this.collectPoints(column, c, i);
            }

            // A layer with no points is dropped before initialize and buildModel run.
            if (count < 1) {
                return null;
            }

            c.initialize();
            c.buildModel(4);

            return c;

        } catch (final Exception e) {
            ErrorLogger.log(e);
        }
        return null;
    }

    /**
     * Writes the label columns of table grd back into the columns file for frame index, taking
     * table row i for file record i; nothing is written when unloaded or when the file is absent.
     */
    public void writeFrame(final Table grd, final int index) {
        String file = "";
        ByteBuffer buffer_column;
        RandomAccessFile f;

        try {

            if (!this.loaded) {
                return;
            }

            file = this.filePrefix + "" + Integer.toString(index)
                    + this.strings[1];

            if (!FileUtil.exists(file)) {
                return;
            }

            buffer_column = Buffers.allocate(0,
                    this.rowCount * 4 * this.columnCount);
            f = new RandomAccessFile(file, this.strings[0]);

            f.read(buffer_column.array(), 0,
                    this.rowCount * 4 * this.columnCount);
            f.close();

            // Six column handles in the same order buildFrame uses: two named from the table, then
            // one for each label 1 to 4, so cols[j] lines up with float j of each record.
            final int labelCount = 4;
            final int[] cols = new int[2 + labelCount];
            int p = 0;
            cols[p++] = grd.getSchema().addColumn(this.strings[11],
                    this.strings[12], ColumnType.Double);

            cols[p++] = grd.getSchema().addColumn(this.strings[11],
                    this.strings[13], ColumnType.Double);

            for (int i = 0; i < labelCount; i++) {

                final String s = Labels.getName(i + 1);

                cols[p++] = grd.getSchema().addColumn(this.strings[11], s,
                        ColumnType.Double);
            }

            for (int i = 0; i < this.rowCount; i++) {

                final Record rd = grd.getRow(i);
                final RecordValues r = rd.getValues();

                // Positions j = 2 to 5 are bytes 8 to 23 of the record; floats 0 and 1, and any
                // beyond index 5, keep the values just read.
                final int offset_column = i * 4 * this.columnCount;

                // only the label columns are written back
                for (int j = 2; j < cols.length; j++) {
                    final int pos_column = offset_column + j * 4;
                    buffer_column.putFloat(pos_column, r.getFloat(cols[j]));
                }

            }

            // The file is reopened and the full buffer written from offset 0, covering the same
            // byte range that was read.
            f = new RandomAccessFile(file, this.strings[0]);
            f.write(buffer_column.array(), 0,
                    this.rowCount * 4 * this.columnCount);
            f.close();

        } catch (final Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Mean of absolute values: {1, -3, 2} gives 6 / 3 = 2. An empty array gives 0 / 0, which is
     * NaN in float arithmetic rather than an exception.
     */
    public float meanAbs(final float[] data) {
        try {
            float sum_class = 0;
            for (int i = 0; i < data.length; i++) {
                sum_class += Math.abs(data[i]);
            }
            sum_class /= data.length;
            return sum_class;
        } catch (final Exception e) {
            ErrorLogger.log(e);
        }
        return 0;
    }

    /**
     * Calls markMissing for the column in every frame from getMinIndex to getMaxIndex inclusive;
     * markMissing itself skips frames whose file is absent.
     */
    public void markMissingAll(final int column) {
        try {
            for (int i = this.getMinIndex(); i <= this.getMaxIndex(); i++) {
                this.markMissing(column, i);
            }
        } catch (final Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Overwrites one label column in every record of the frame's columns file with -9999 and
     * writes the whole file back, using the same offset formula as collectPoints.
     */
    public void markMissing(final int column, final int frame) {

        String file = "";
        ByteBuffer buffer_column;
        RandomAccessFile f;

        try {

            if (!this.loaded) {
                return;
            }

            file = this.filePrefix + "" + Integer.toString(frame)
                    + this.strings[1];

            if (!FileUtil.exists(file)) {
                return;
            }

            buffer_column = Buffers.allocate(1,
                    this.rowCount * 4 * this.columnCount);
            f = new RandomAccessFile(file, this.strings[0]);

            f.read(buffer_column.array(), 0,
                    this.rowCount * 4 * this.columnCount);
            f.close();

            for (int i = 0; i < this.rowCount; i++) {

                final int pos_column = 4 * i * this.columnCount + 4
                        * (2 + column);
                // -9999 marks a missing value
                buffer_column.putFloat(pos_column, (float) -9999);
            }

            f = new RandomAccessFile(file, this.strings[0]);
            f.write(buffer_column.array(), 0,
                    this.rowCount * 4 * this.columnCount);
            f.close();

        } catch (final Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Builds a table with one row for each record of frame: frame number, absolute index, x and y
     * from the index axis, the first six floats of the columns record, and the record's valueCount
     * floats in the row buffer. It returns an empty table when unloaded or when either file is
     * absent, and null on an exception.
     */
    public Table buildFrame(final int frame) {

        String fileValues = "", fileColumns = "";
        ByteBuffer buffer_value, buffer_column;
        RandomAccessFile f;
        Table grd;

        try {

            grd = new Table();

            if (!this.loaded) {
                return grd;
            }

            fileValues = this.filePrefix + "" + Integer.toString(frame)
                    + this.strings[18];
            fileColumns = this.filePrefix + "" + Integer.toString(frame)
                    + this.strings[1];

            if (!FileUtil.exists(fileValues)) {
                return grd;
            }

            if (!FileUtil.exists(fileColumns)) {
                return grd;
            }

            // The values file holds valueCount floats per record and is read in one piece, like
            // the columns file.
            buffer_value = Buffers.allocate(0, this.rowCount * 4
                    * this.valueCount);
            buffer_column = Buffers.allocate(1, this.rowCount * 4
                    * this.columnCount);

            f = new RandomAccessFile(fileValues, this.strings[0]);
            f.read(buffer_value.array(), 0, this.rowCount * 4
                    * this.valueCount);
            f.close();

            f = new RandomAccessFile(fileColumns, this.strings[0]);
            f.read(buffer_column.array(), 0, this.rowCount * 4
                    * this.columnCount);
            f.close();

            // One array is refilled for each row before it is handed to that row's buffer.
            final float[] data = new float[this.valueCount];

            int p = 0;
            p = 0;
            final int c_frame = grd.getSchema().addColumn(this.strings[11],
                    this.strings[16], ColumnType.Int);
            final int c_offset = grd.getSchema().addColumn(this.strings[11],
                    this.strings[14], ColumnType.Int);
            final int c_x = grd.getSchema().addColumn(this.strings[11],
                    this.strings[15], ColumnType.Double);
            final int c_y = grd.getSchema().addColumn(this.strings[11],
                    this.strings[17], ColumnType.Double);

            final int labelCount = 4;
            final int[] cols = new int[2 + labelCount];
            p = 0;
            cols[p++] = grd.getSchema().addColumn(this.strings[11],
                    this.strings[12], ColumnType.Double);

            cols[p++] = grd.getSchema().addColumn(this.strings[11],
                    this.strings[13], ColumnType.Double);

            for (int i = 0; i < labelCount; i++) {

                final String s = Labels.getName(i + 1);

                cols[p++] = grd.getSchema().addColumn(this.strings[11], s,
                        ColumnType.Double);
            }

            float data_min, data_max;
            data_min = Float.MAX_VALUE;
            data_max = Float.MIN_VALUE;
            for (int i = 0; i < this.rowCount; i++) {

                final Record rd = grd.addRow();
                final RecordValues r = rd.getValues();
                r.setInt(c_frame, frame);
                // The stored index is the row number plus the axis's first index, the same value
                // used below to look up x and y.
                r.setInt(c_offset, i
                        + this.getFirstIndex());

                final double x = this.indexAxis.getX(frame, i
                        + this.getFirstIndex());

                final double y = this.indexAxis.getY(frame, i
                        + this.getFirstIndex());

                r.setDouble(c_x, x);
                r.setDouble(c_y, y);

                // Record i of the values file starts at byte i*4*valueCount; with valueCount 50,
                // row 2 starts at byte 400.
                final int offset_value = i * 4 * this.valueCount;
                for (int j = 0; j < this.valueCount; j++) {
                    final int pos_value = offset_value + j * 4;
                    data[j] = buffer_value.getFloat(pos_value);
                }

                final int offset_column = i * 4 * this.columnCount;

                // Copies the first cols.length (six) floats of the record into the matching table
                // columns, including the two that writeFrame leaves unchanged.
                for (int j = 0; j < cols.length; j++) {
                    final int pos_column = offset_column + j * 4;
                    final float v = buffer_column.getFloat(pos_column);
                    r.setDouble(cols[j], v);
                }

                // Each row's mean absolute value widens the running minimum and maximum.
                final float mean = this.meanAbs(data);
                data_min = Math.min(data_min, mean);
                data_max = Math.max(data_max, mean);

                rd.getBuffer().write(data, this.valueCount);

                // Every row buffer gets the same bounds from the properties file, not the extremes
                // of its own values.
                rd.getBuffer().setMin(this.scaleLow);
                rd.getBuffer().setMax(this.scaleHigh);
            }

            // Styles are keyed by label name, and labels 1 and 4 are both given black.
            grd.getStyles().setStyle(Labels.getName(1), Color.black, 5,
                    MarkerStyle.FilledSquare);

            grd.getStyles().setStyle(Labels.getName(2), Color.magenta, 5,
                    MarkerStyle.FilledSquare);

            grd.getStyles().setStyle(Labels.getName(3), Color.cyan, 5,
                    MarkerStyle.FilledSquare);

            grd.getStyles().setStyle(Labels.getName(4), Color.black, 5,
                    MarkerStyle.FilledSquare);

            return grd;

        } catch (final Exception e) {
            ErrorLogger.log(e);
        }

        return null;
    }

    /**
     * These three delegate to the index axis and throw NullPointerException if open was never
     * called or failed before creating the axis.
     */
    public int getFirstIndex() {
        return this.indexAxis.getFirstIndex();
    }

    public int getMinIndex() {
        return this.indexAxis.getMinIndex();
    }

    public int getMaxIndex() {
        return this.indexAxis.getMaxIndex();
    }

    public FrameAxis getIndexAxis() {
        return this.indexAxis;
    }

    /**
     * Nineteen entries, filled once by the static block; they supply the file mode, the file
     * suffixes, the property keys and the column names used above.
     */
    final static private String[] strings;

    // XOR-decodes the string table
    static {
        // One entry is handled per pass: i starts at -1, so the first pass falls to the default
        // case and stores slot 0. Each case p then stores slot p+1 and sets i to p+1 for the next
        // pass.
        final String[] a = new String[19];
        String s = "";
        int i = -1;
        int index = 0;
        String[] s_a = a;
        char[] data;
        int key;
        int p;
        decode:
        while (true) {
            p = i;
            data = s.toCharArray();
            // The key cycles with the character position modulo 5, so characters 0 and 5 use the
            // same key.
            for (int j = 0; j < data.length; j++) {
                switch (j % 5) {
                    default:
                        key = 8;
                        break;
                    case 1:
                        key = 96;
                        break;
                    case 2:
                        key = 67;
                        break;
                    case 3:
                        key = 53;
                        break;
                    case 0:
                        key = 15;
                        break;
                }
                data[j] = (char) (data[j] ^ key);
            }
            s = (new String(data)).intern();
            // Case 17 stores slot 18, the last in the array, and leaves the loop; every earlier
            // case resets s before the next pass.
            switch (p) {
                default:
                    s_a[index] = s;
                    s_a = a;
                    index = 1;
                    i = 0;
                    s = "";
                    break;
                case 0:
                    s_a[index] = s;
                    s_a = a;
                    index = 2;
                    i = 1;
                    s = "";
                    break;
                case 1:
                    s_a[index] = s;
                    s_a = a;
                    index = 3;
                    i = 2;
                    s = "";
                    break;
                case 2:
                    s_a[index] = s;
                    s_a = a;
                    index = 4;
                    i = 3;
                    s = "";
                    break;
                case 3:
                    s_a[index] = s;
                    s_a = a;
                    index = 5;
                    i = 4;
                    s = "";
                    break;
                case 4:
                    s_a[index] = s;
                    s_a = a;
                    index = 6;
                    i = 5;
                    s = "";
                    break;
                case 5:
                    s_a[index] = s;
                    s_a = a;
                    index = 7;
                    i = 6;
                    s = "";
                    break;
                case 6:
                    s_a[index] = s;
                    s_a = a;
                    index = 8;
                    i = 7;
                    s = "";
                    break;
                case 7:
                    s_a[index] = s;
                    s_a = a;
                    index = 9;
                    i = 8;
                    s = "";
                    break;
                case 8:
                    s_a[index] = s;
                    s_a = a;
                    index = 10;
                    i = 9;
                    s = "";
                    break;
                case 9:
                    s_a[index] = s;
                    s_a = a;
                    index = 11;
                    i = 10;
                    s = "";
                    break;
                case 10:
                    s_a[index] = s;
                    s_a = a;
                    index = 12;
                    i = 11;
                    s = "";
                    break;
                case 11:
                    s_a[index] = s;
                    s_a = a;
                    index = 13;
                    i = 12;
                    s = "";
                    break;
                case 12:
                    s_a[index] = s;
                    s_a = a;
                    index = 14;
                    i = 13;
                    s = "";
                    break;
                case 13:
                    s_a[index] = s;
                    s_a = a;
                    index = 15;
                    i = 14;
                    s = "";
                    break;
                case 14:
                    s_a[index] = s;
                    s_a = a;
                    index = 16;
                    i = 15;
                    s = "";
                    break;
                case 15:
                    s_a[index] = s;
                    s_a = a;
                    index = 17;
                    i = 16;
                    s = "";
                    break;
                case 16:
                    s_a[index] = s;
                    s_a = a;
                    index = 18;
                    i = 17;
                    s = "";
                    break;
                case 17:
                    s_a[index] = s;
                    break decode;
            }
        }
        // The table is assigned only after all 19 slots have been filled.
        strings = a;
    }
}

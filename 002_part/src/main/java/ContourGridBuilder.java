/**
 * Builds a grid of level values from five charts loaded over the same rangeX by rangeY area and
 * sends it to a ContourWriter, one table per grid row. run first scans every cell for the lowest
 * fieldC value and the highest fieldA value. It derives levelCount from that spread and
 * contourInterval and sizes the two level buffers to match. For each cell it then steps down
 * through the levels from the cell's fieldA value, choosing fillValue, the fieldD value or the
 * fieldE value at each level, and stores the cell's coordinates, indices and source values beside
 * that level array. All working state lives in protected fields, so subclasses and later calls see
 * what the last run left there.
 */
public class ContourGridBuilder extends Task {

    /**
     * Marks the task enabled and not cancellable and takes its title from slot 11 of the string
     * table, which the static initializer fills before any instance exists.
     */
    public ContourGridBuilder() {
        enabled = true;
        title = strings[11];
        cancellable = false;
        options = 512;
    }

    @Override
    protected void init() {
    }

    @Override
    public boolean run(Context context) {
        try {
            ProjectContext appContext = ProjectContext.getInstance();
            WorldModel m = appContext.getSimulation().getWorldModel();

            m.update();

            // Each chart is loaded over the same extent and its value grid is cached. The loops
            // below index all five grids with fieldC's row and column counts, so a smaller grid
            // throws ArrayIndexOutOfBoundsException, which the outer catch turns into a failed
            // run.
            fieldA = LayerLoader.loadChart(rangeX, rangeY, strings[4], false);
            fieldAValues = fieldA.getValues();
            fieldB = LayerLoader.loadChart(rangeX, rangeY, Labels.surfaceField(0), false);
            fieldBValues = fieldB.getValues();
            fieldC = LayerLoader.loadChart(rangeX, rangeY, Labels.surfaceField(1), false);
            fieldCValues = fieldC.getValues();
            fieldD = LayerLoader.loadChart(rangeX, rangeY, Labels.flowField(0), false);
            fieldDValues = fieldD.getValues();
            fieldE = LayerLoader.loadChart(rangeX, rangeY, Labels.flowField(1), false);
            fieldEValues = fieldE.getValues();

            double x, y;
            float val1, val2;

            // minValue and maxValue are fields that are not reset here, so a second run on the
            // same instance keeps the extremes found by the first; the minimum comes from fieldC
            // and the maximum from fieldA.
            for (int row = 0; row < fieldC.getRows(); row++) {
                for (int col = 0; col < fieldC.getColumns(); col++) {
                    val1 = fieldCValues[row][col];
                    val2 = fieldAValues[row][col];

                    minValue = Math.min(minValue, val1);
                    maxValue = Math.max(maxValue, val2);
                }
            }

            try {
                // Five levels are added to the spread counted in whole intervals: min 0, max 100
                // and interval 10 give 5 + 10 = 15 levels. With no cells the sentinels stay at
                // their opposite extremes, the quotient is negative infinity, the cast yields
                // Integer.MIN_VALUE and levelCount stays negative, so the array allocation below
                // throws. A zero contourInterval with a positive spread gives Integer.MAX_VALUE,
                // which wraps negative once 5 is added and fails the same way.
                levelCount = 5 + (int) ((maxValue - minValue) / contourInterval);
                // With the defaults, 200 / 10 gives a step of 20; the max keeps the step at least
                // 1 when maxLevel is smaller than one interval.
                levelStep = (int) (maxLevel / contourInterval);
                levelStep = Math.max(1, levelStep);

                if (maxLevel < 1) {
                    useLevels = false;
                }
            } catch (Exception e) {
                throw e;
            }

            // Both buffers are allocated once per run and reused, so each cell overwrites the
            // levels of the cell before it.
            levelBuffer = new float[levelCount];
            rowBuffer = new float[levelCount];

            // The writer's column list uses the same eight group-and-name pairs as the per-row
            // tables built below.
            ContourWriter writer = new ContourWriter();
            writer.title = appContext.getProjectName() + strings[5];

            writer.interval = contourInterval;
            writer.levels = levelCount;

            writer.columns = new ColumnSet();
            writer.columns.add(strings[6], strings[1], ColumnType.Int, ColumnType.Int, 200, Aggregation.None, 1);
            writer.columns.add(strings[6], strings[10], ColumnType.Int, ColumnType.Int, 204, Aggregation.None, 1);
            writer.columns.add(strings[6], strings[7], ColumnType.Int, ColumnType.Int, 208, Aggregation.None, 1);
            writer.columns.add(strings[6], strings[3], ColumnType.Int, ColumnType.Int, 212, Aggregation.None, 1);
            writer.columns.add(strings[6], strings[8], ColumnType.Int, ColumnType.Int, 228, Aggregation.None, 1);
            writer.columns.add(strings[6], strings[0], ColumnType.Int, ColumnType.Int, 216, Aggregation.None, 1);
            writer.columns.add(strings[6], strings[2], ColumnType.Int, ColumnType.Int, 220, Aggregation.None, 1);
            writer.columns.add(strings[6], strings[9], ColumnType.Int, ColumnType.Int, 224, Aggregation.None, 1);

            writer.open();

            for (int r = 0; r < fieldC.getRows(); r++) {
                // A new Table with the same eight columns is built for each grid row and passed to
                // the writer once all of that row's cells are added.
                Table table = new Table();

                int cid1 = table.getSchema().addColumn(strings[6], strings[1], ColumnType.Int);
                int cid2 = table.getSchema().addColumn(strings[6], strings[10], ColumnType.Int);

                int cid3 = table.getSchema().addColumn(strings[6], strings[7], ColumnType.Int);
                int cid4 = table.getSchema().addColumn(strings[6], strings[3], ColumnType.Int);

                int cid5 = table.getSchema().addColumn(strings[6], strings[0], ColumnType.Int);
                int cid6 = table.getSchema().addColumn(strings[6], strings[2], ColumnType.Int);
                int cid7 = table.getSchema().addColumn(strings[6], strings[9], ColumnType.Int);

                int cid8 = table.getSchema().addColumn(strings[6], strings[8], ColumnType.Int);

                for (int c = 0; c < fieldC.getColumns(); c++) {
                    x = fieldC.getXCoordinate(r, c);
                    y = fieldC.getYCoordinate(r, c);

                    double pressureFieldValue = fieldCValues[r][c];
                    double flowRateFieldValue = fieldDValues[r][c];
                    double flowDepthFieldValue = fieldEValues[r][c];

                    double heightFieldValue = fieldBValues[r][c];
                    double chartFieldMaxValue = fieldAValues[r][c];

                    int startLevel = 0;
                    // Level 0 sits at the cell's fieldA value and each later level one
                    // contourInterval lower. A level at or above the fieldB value gets fillValue
                    // and any other level gets the fieldD value. The second test then replaces
                    // either with the fieldE value when the level is below fieldC. Example: fieldA
                    // 50, interval 10 and level 2 give 30; with fieldB 40 the level first takes
                    // fieldD, and with fieldC 35 it ends as fieldE.
                    for (int lev = startLevel; lev < levelCount; lev++) {
                        double levelValue = chartFieldMaxValue - (lev * contourInterval);

                        if (levelValue >= heightFieldValue) {
                            levelBuffer[lev] = (float) fillValue;
                        } else {
                            levelBuffer[lev] = (float) flowRateFieldValue;
                        }
                        if (levelValue < pressureFieldValue) {
                            levelBuffer[lev] = (float) flowDepthFieldValue;
                        }
                    }

                    // The levels are copied into rowBuffer and exactly levelCount of them are
                    // written to the record's buffer.
                    for (int i = 0; i < levelCount; i++)
                        rowBuffer[i] = levelBuffer[i];

                    // Each value goes to the column id returned when its column was added, so the
                    // cidN variables, not the order of these calls, decide which column receives
                    // it.
                    Record rec = table.addRow();
                    rec.getValues().setDouble(cid5, heightFieldValue);
                    rec.getValues().setDouble(cid6, pressureFieldValue);
                    rec.getValues().setDouble(cid7, flowRateFieldValue);
                    rec.getValues().setDouble(cid3, r);
                    rec.getValues().setDouble(cid4, c);
                    rec.getValues().setDouble(cid1, x);
                    rec.getValues().setDouble(cid2, y);
                    rec.getValues().setDouble(cid8, chartFieldMaxValue);
                    rec.getBuffer().write(rowBuffer, levelCount);
                }

                // Each row's table goes to the writer as soon as its cells are filled, so a
                // failure partway through leaves the earlier rows already passed on.
                writer.write(table);
            }

            return true;
        } catch (Exception e) {
            ErrorLogger.log(e);
            this.errorMessage = e.getMessage();
            this.failed = true;
        }

        return false;
    }

    /**
     * Extent passed to every chart load.
     */
    protected double rangeY = 100d;
    protected double rangeX = 100d;
    /**
     * Replaced on each run by the value derived from the data spread.
     */
    protected int levelCount = 100;
    protected float contourInterval = 10;
    /**
     * Stored for any level at or above the cell's fieldB value.
     */
    protected double fillValue = 10000d;
    /**
     * These start at opposite extremes so that the first cell scanned replaces both.
     */
    protected double minValue = Double.MAX_VALUE;
    protected double maxValue = -Double.MAX_VALUE;
    protected double maxLevel = 200d;
    protected boolean useLevels  = true;
    
    protected int levelStep = 1;

    protected float[] levelBuffer, rowBuffer;

    /**
     * Five source charts and their cached value grids, all indexed by fieldC's rows and columns.
     */
    protected Chart fieldA;
    protected float[][] fieldAValues;
    protected Chart fieldB;
    protected float[][] fieldBValues;
    protected Chart fieldC;
    protected float[][] fieldCValues;
    protected Chart fieldD;
    protected float[][] fieldDValues;
    protected Chart fieldE;
    protected float[][] fieldEValues;

    private static final String[] strings;

// decodes the XOR-masked string table
static {
// Each pass turns tmpKey into chars and XORs each char with a value chosen by its position modulo
// 5. The interned result is stored at values[regKey]. encVal selects the next slot, and the
// default case fills slot 11 and leaves the labelled loop, so all twelve slots are set before
// strings is assigned.
String[] values = new String[12];
int regKey = 0;
String tmpKey = "";

int decodeLength, val, cit;
char[] data, decodedStr;
int encVal = -1;

decoding:
while(true) {
encVal++;
data = tmpKey.toCharArray();
decodeLength = data.length;
for (cit = 0; cit < decodeLength; cit++) {
switch ((cit%5)) {
case 0:
 val = 114; break;
case 1:
 val = 26; break;
case 2:
 val = 10; break;
case 3:
 val = 49; break;
default:
 val = 78; break;
}
data[cit]^=val;
}

decodedStr = data;
decodeLength = decodedStr.length;
switch (encVal) {
case 0:
 values[regKey] = new String(decodedStr).intern();
 tmpKey = "";
 regKey = 1;
 break;
case 1:
 values[regKey] = new String(decodedStr).intern();
 tmpKey = "";
 regKey = 2;
 break;
case 2:
 values[regKey] = new String(decodedStr).intern();
 tmpKey = "";
 regKey = 3;
 break;
case 3:
 values[regKey] = new String(decodedStr).intern();
 tmpKey = "";
 regKey = 4;
 break;
case 4:
 values[regKey] = new String(decodedStr).intern();
 tmpKey = "";
 regKey = 5;
 break;
case 5:
 values[regKey] = new String(decodedStr).intern();
 tmpKey = "";
 regKey = 6;
 break;
case 6:
 values[regKey] = new String(decodedStr).intern();
 tmpKey = "";
 regKey = 7;
 break;
case 7:
 values[regKey] = new String(decodedStr).intern();
 tmpKey = "";
 regKey = 8;
 break;
case 8:
 values[regKey] = new String(decodedStr).intern();
 tmpKey = "";
 regKey = 9;
 break;
case 9:
 values[regKey] = new String(decodedStr).intern();
 tmpKey = "";
 regKey = 10;
 break;
case 10:
 values[regKey] = new String(decodedStr).intern();
 tmpKey = "";
 regKey = 11;
 break;
default:
 values[regKey] = new String(decodedStr).intern();
 break decoding;
}
}
strings = values;
}
}

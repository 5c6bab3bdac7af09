/**
 * Adds a percentage of one per-record value to another and writes the sums into the upper or lower
 * layer table and into results(). adjustUpperLayer and adjustLowerLayer run the same steps and
 * differ only in the context index and table they use and in the column group they read and report
 * under. Each method first resets the start and current values of one ProjectContext key, as the
 * constructor does. It then walks every LayerModel record, finds the record's table row through
 * the index, and updates only records whose source value lies strictly between -3000 and 3000.
 * Failures are logged and never reach the caller.
 */
public class TimedGaugeTask extends LayerCorrection implements ModelObserver {

    /**
     * Title, subtitle and icon name come from fixed slots of the string table.
     */
    @Override
    public String getTitle() {
        return strings[4];
    }

    @Override
    public String getSubtitle() {
        return strings[5];
    }

    @Override
    public String getIconName() {
        return strings[6];
    }

    @Override
    public boolean isResizable() {
        return true;
    }

    public TimedGaugeTask() {
        // Resets the same context key that the adjust methods reset; a failure is logged, so
        // construction still completes.
        super(3000);
        try {
            ProjectContext context = ProjectContext.getInstance();
            context.setStartValue(strings[1], 0.0);
            context.setCurrentValue(strings[1], 0.0);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void adjustUpperLayer() {
        try {
            // With no records the method returns before the reset, so the context keeps its
            // previous start and current values.
            if (LayerModel.recordCount() < 1) {
                return;
            }
            ProjectContext context = ProjectContext.getInstance();
            context.setStartValue(strings[1], 0.0);
            context.setCurrentValue(strings[1], 0.0);
            // The source column is the same for both layers; the column it is added to is looked
            // up under strings[7] here and under strings[2] in the lower method.
            int travAlt1Col = LayerModel.columns().getColumnIndex(strings[3], strings[0]);
            int sumAlt12Col = LayerModel.columns().getColumnIndex(strings[7], strings[1]);
            Index indexTrav = context.getUpperIndex();
            DataTable table = context.getUpperTable();
            // The sum goes to the table column whose name matches the name of the added column.
            int ticks = table.indexOfColumn(strings[1]);
            // percentSetting is parsed with 50, 5 and 100 as further arguments, and the result
            // becomes a fraction: 50 gives 0.5.
            double percent = NumberParser.parse(percentSetting, 50d, 5d, 100d);
            double fraction = (0.01d * percent);
            Record record;
            double value0, value1;
            int row;
            for (int i = 0; i < LayerModel.recordCount(); i++) {
                record = LayerModel.getRecord(i);
                row = indexTrav.get(record.id);
                value0 = record.getValues().getDouble(travAlt1Col);
                value1 = record.getValues().getDouble(sumAlt12Col);

                // Values at or beyond ±3000 are skipped, so that record's table cell and result
                // keep what they held before. Example: fraction 0.5, value0 200 and value1 1000
                // write 1100.
                if ((value0 > -3000) && (value0 < 3000)) {
                    value1 += (fraction * value0);

                    // The same sum is stored in the table row found by record id and in results()
                    // under that id.
                    table.setDouble(row, ticks, value1);
                    results().put(strings[7], strings[1], record.id, value1);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void adjustLowerLayer() {
        try {
            if (LayerModel.recordCount() < 1) {
                return;
            }
            ProjectContext context = ProjectContext.getInstance();
            context.setStartValue(strings[1], 0.0);
            context.setCurrentValue(strings[1], 0.0);
            int travAlt1Col = LayerModel.columns().getColumnIndex(strings[3], strings[0]);
            int sumAlt12Col = LayerModel.columns().getColumnIndex(strings[2], strings[1]);
            // Uses the lower index and table and reads and reports under the strings[2] group;
            // every other step matches the upper method.
            Index indexTrav = context.getLowerIndex();
            DataTable table = context.getLowerTable();
            int ticks = table.indexOfColumn(strings[1]);
            double percent = NumberParser.parse(percentSetting, 50d, 5d, 100d);
            double fraction = (0.01d * percent);
            Record record;
            double value0, value1;
            int row;
            for (int i = 0; i < LayerModel.recordCount(); i++) {
                record = LayerModel.getRecord(i);
                row = indexTrav.get(record.id);
                value0 = record.getValues().getDouble(travAlt1Col);
                value1 = record.getValues().getDouble(sumAlt12Col);

                if ((value0 > -3000) && (value0 < 3000)) {
                    value1 += (fraction * value0);

                    table.setDouble(row, ticks, value1);
                    results().put(strings[2], strings[1], record.id, value1);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    private static final String[] strings;

    // decodes the XOR-masked string table
    static {
        // Each pass XORs every char of tmpKey with a value chosen by its position modulo 5 and
        // stores the interned result at values[regKey]. encVal moves to the next slot, and the
        // default case fills slot 7 and ends the labelled loop, so all eight slots are set.
        String[] values = new String[8];
        int regKey = 0;
        String tmpKey = "";

        int decodeLength, val, cit;
        char[] data, decodedStr;
        int encVal = -1;

        decoding:
        while (true) {
            encVal++;
            data = tmpKey.toCharArray();
            decodeLength = data.length;
            for (cit = 0; cit < decodeLength; cit++) {
                switch ((cit % 5)) {
                    case 0:
                        val = 15;
                        break;
                    case 1:
                        val = 8;
                        break;
                    case 2:
                        val = 42;
                        break;
                    case 3:
                        val = 94;
                        break;
                    default:
                        val = 115;
                        break;
                }
                data[cit] ^= val;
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
                default:
                    values[regKey] = new String(decodedStr).intern();
                    break decoding;
            }
        }
        strings = values;
    }
}

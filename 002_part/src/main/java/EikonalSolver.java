/**
 * Fits a travel-time model over several passes: it walks the link table row by row, loads each
 * source's coordinates from the primary table when the source id changes, and for every usable
 * link looks up the receiver in the secondary table and asks the model to predict the time. Calls
 * go in a fixed order: initialize() once, then per pass beginIteration(), addSource()/predict()
 * per row and smooth(7.0f), and finally finish(). The mean absolute residual is reported per pass,
 * and the static cancelled flag stops both loops. The result is posted as an Eikonal2DModelUpdated
 * event.
 */
public class EikonalSolver extends Task
{
    /**
     * Number of passes over the link table; it also scales totalWork for the progress bar.
     */
    public int iterationCount = 10;

    /**
     * Links count only when their horizontal distance lies strictly between lowerBound and
     * upperBound; both bounds are also copied into the model as floats.
     */
    public double upperBound = 12000.0;
    public double lowerBound = 0.0;
    public double defaultValue = 1000.0;

    public EikonalModel model;

    public EikonalSolver()
    {
        showProgress = true;
        title = strings[0];

        modal = false;
        options = 512;
        cancellable = true;
        undoable = false;

        // The cancelled flag is static, so a cancellation left over from an earlier run is seen
        // here and counted in the shared counter.
        if (cancelled)
            ProjectContext.counter++;
    }
    
    @Override
    public boolean run(Context context)
    {
        try
        {
            ProjectContext appContext = ProjectContext.getInstance();

            DataTable linkTable = appContext.getLinkData().getTable();
            int sourceCol = linkTable.indexOfColumn(strings[10]);
            int receiverCol = linkTable.indexOfColumn(strings[4]);
            int timeCol = linkTable.indexOfColumn(strings[1]);

            // Work is rows times passes, and doneWork is never reset between passes, so 10 passes
            // over 50,000 rows reach 100% only after the 500,000th row.
            double totalWork = iterationCount * linkTable.getRowCount();
            double doneWork = 0;

            DataTable dataTable = appContext.getPrimaryTable();
            Index index = appContext.getPrimaryIndex();

            int xCol = dataTable.indexOfColumn(strings[6]);
            int yCol = dataTable.indexOfColumn(strings[7]);
            int zCol = dataTable.indexOfColumn(strings[5]);
            int flagCol = dataTable.indexOfColumn(strings[2]);
            // -9999 marks a missing optional column; with it, current stays 0 for every source.
            int currentCol = -9999;
            if (dataTable.hasColumn(strings[3]))
            {
                currentCol = dataTable.indexOfColumn(strings[3]);
            }

            DataTable secondTable = appContext.getSecondaryTable();
            Index secondIndex = appContext.getSecondaryIndex();

            int sx = secondTable.indexOfColumn(strings[6]);
            int sy = secondTable.indexOfColumn(strings[7]);
            int sz = secondTable.indexOfColumn(strings[5]);
            secondTable.indexOfColumn(strings[2]);

            model.maxDistance = (float) upperBound;
            model.minDistance = (float) lowerBound;
            model.initialValue = (float) defaultValue;

            // The bounds and initial value are assigned before initialize() is called.
            model.initialize();

            for (int iteration = 0; iteration < iterationCount; iteration++)
            {
                context.setPrimaryText(String.format(strings[9], iteration + 1, iterationCount) );
                model.beginIteration();
                
                // Relaxation drops by 10 per pass and is clamped at 10: pass 0 gives 100, pass 5
                // gives 50, pass 9 and later give 10.
                model.relaxation = 100.0f - 10.0f*iteration;
                model.relaxation = Math.max(model.relaxation, 10.0f);

                // ctr starts just above zero so sum / ctr is 0 instead of NaN when no link was
                // predicted.
                double ctr = 1e-10;
                double sum = 0;

                // Source data is reloaded only when the id differs from the previous row, so rows
                // are handled per run of equal source ids; a source whose rows are split over two
                // runs is added twice.
                int lastId = -9999;

                double sx1 = 0;
                double sy1 = 0;
                double sz1 = 0;
                double current = 0;
                // Stays false for flagged sources, so every link of such a source is skipped.
                boolean sourceAdded = false;

                for (int i = 0; i < linkTable.getRowCount(); i++)
                {

                    int sourceId = linkTable.getInt(i, sourceCol);

                    if (sourceId != lastId)
                    {
                        lastId = sourceId;
                        sourceAdded = false;

                        int fi = index.get(sourceId);

                        sx1 = dataTable.getDouble(fi, xCol);
                        sy1 = dataTable.getDouble(fi, yCol);
                        sz1 = dataTable.getDouble(fi, zCol);
                        current = 0;

                        if (currentCol >= 0)
                        {
                            current = dataTable.getDouble(fi, currentCol);
                        }

                        if (!dataTable.getBoolean(fi, flagCol))
                        {
                            // The last argument is upperBound + 100, which is 12100 with the
                            // default bounds.
                            model.addSource(sourceId, sx1, sy1, sz1, current, upperBound + 100.0);
                            sourceAdded = true;
                        }
                    }

                    if (sourceAdded)
                    {
                        float t = linkTable.getFloat(i, timeCol);

                        // Links with a travel time of 10 or less are never predicted or counted.
                        if (t > 10.0f)
                        {
                            int receiverId = linkTable.getInt(i, receiverCol);

                            int fi = secondIndex.get(receiverId);

                            double u = secondTable.getDouble(fi, sx);
                            double v = secondTable.getDouble(fi, sy);
                            double w = secondTable.getDouble(fi, sz);

                            double diffX = sx1-u;
                            double diffY = sy1-v;

                            // Only x and y count, plus 1 under the root, so the distance is never
                            // below 1; dx=3 and dy=4 give sqrt(26) ≈ 5.10.
                            double distance = Math.sqrt(diffX*diffX + diffY*diffY + 1);

                            if ( distance > lowerBound && distance < upperBound)
                            {
                                float result = this.model.predict(receiverId, u, v, w, t, (float) distance);
                                // The absolute residual is summed so that sum / ctr gives the mean
                                // error of this pass.
                                sum += Math.abs((result-t));
                                ctr++;
                            }
                        }
                    }

                    doneWork++;

                    // i restarts at 0 each pass, so the first row of every pass refreshes the
                    // display.
                    if (i % 10000 == 0)
                    {
                        context.setProgress(100.0*doneWork/totalWork);
                        context.setSecondaryText(String.format(strings[8], sum / ctr));
                    }

                    // Breaking here still lets smooth() run once before the outer check, and
                    // finish() and the event follow even after cancellation.
                    if (EikonalSolver.cancelled)
                        break;
                }

                String msg = String.format(strings[8], sum / ctr);
                System.out.println(msg);

                this.model.smooth(7.0f);

                if (EikonalSolver.cancelled)
                    break;
            }

            model.finish();
            EventBus.post(EventType.Eikonal2DModelUpdated, model.getResult(), null);
        }
        catch(Exception ex)
        {
            // On any exception the model is neither finished nor posted, and false is returned.
            ErrorLogger.log(ex);
            return false;
        }
        return true;
    }

    /**
     * Static, so a cancellation affects every instance at once.
     */
    public static boolean cancelled;

    private static final String[] strings;

    static
    {
        // Decoded once at class load, before any constructor reads strings.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
            strings[n] = decode(encoded[n]);
    }

    // XOR-decodes an embedded string with a repeating five-value key
    private static String decode(String text)
    {
        // The key for each character is chosen by its position modulo 5, and applying the same XOR
        // again restores the input; intern() returns the pooled instance.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0: key = 112; break;
                case 1: key = 105; break;
                case 2: key = 17; break;
                case 3: key = 49; break;
                default: key = 46; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}

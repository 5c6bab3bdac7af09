/**
 * Smooths values over two linked node sets. Every non-excluded row of the primary and secondary
 * tables gets a SmoothingNode keyed by its node id. Then, for five passes, each weighted link row
 * pulls a node toward the link value minus its partner's value, and each node moves 40% of the way
 * to its weighted average. Finally the values go into a new Double column in both tables, the
 * columns are registered and listeners are notified. The static cancelled flag can break any loop,
 * and the remaining steps still run.
 */
public class MeshSmoother extends Task
{
    public MeshSmoother()
    {
        try
        {
            showProgress = true;
            title = strings[6];

            modal = false;
            options = 1024;           
        }
        catch(Exception ex)
        {
            ErrorLogger.log(ex);
        }
    }

    protected void init()
    {
    }

    public DataTable firstMesh = null;
    public DataTable secondMesh = null;

    /**
     * Nodes are keyed by the id read from each row's node column; put takes the node first, then
     * the id.
     */
    protected Grid<SmoothingNode> firstNodes = new Grid<>();
    protected Grid<SmoothingNode> secondNodes = new Grid<>();

    /**
     * The same name is used for the column added to both tables.
     */
    public String outputName = strings[5];

    @Override
    public boolean run(Context context)
    {
        try
        {
            ProjectContext appContext = ProjectContext.getInstance();

            firstMesh = appContext.getPrimaryTable();
            secondMesh = appContext.getSecondaryTable();

            int excludedCol = firstMesh.indexOfColumn(strings[3]);
            int nodeCol = firstMesh.indexOfColumn(strings[4]);
            int outputCol = firstMesh.addColumn(outputName, ColumnType.Double);

            int excludedCol2 = secondMesh.indexOfColumn(strings[3]);
            int nodeCol2 = secondMesh.indexOfColumn(strings[0]);
            int outputCol2 = secondMesh.addColumn(outputName, ColumnType.Double);

            for(int i=0; i<firstMesh.getRowCount(); i++)
            {
                int on = firstMesh.getInt(i, nodeCol);

                // Excluded rows get no node, so their output is later left at 0.
                if (!firstMesh.getBoolean(i, excludedCol))
                    firstNodes.put( new SmoothingNode(this), on);

                if (MeshSmoother.cancelled)
                    break;
            }

            for(int i=0; i<secondMesh.getRowCount(); i++)
            {
                int on = secondMesh.getInt(i, nodeCol2);

                if (!secondMesh.getBoolean(i, excludedCol2))
                    secondNodes.put( new SmoothingNode(this), on);

                if (MeshSmoother.cancelled)
                    break;
            }

            DataTable columnMap = appContext.getLinkData().getTable();

            int count = columnMap.getRowCount();
            int n1Col = columnMap.indexOfColumn(strings[4]);
            int n2Col = columnMap.indexOfColumn(strings[0]);
            int dep2dCol = columnMap.indexOfColumn(strings[2]);
            int wCol = columnMap.indexOfColumn(strings[1]);

            int iterationCount = 5;

            // Counted as long, so 200,000 links over 5 passes give a total of 1,000,000 steps.
            long totalWork = (long) count * iterationCount;
            long doneWork = 0;


            for(int n=1; n<=iterationCount; n++)
            {
                for(SmoothingNode sn : firstNodes.getAll())
                {
                    // The tiny starting weight keeps the division defined: a node with no links
                    // gets 0 / 1e-40 = 0 and moves 40% toward 0.
                    sn.weightedSum = 0;
                    sn.weightTotal = 1.0e-40;

                    if (MeshSmoother.cancelled)
                        break;
                }

                for(SmoothingNode rn : secondNodes.getAll() )
                {
                    rn.weightedSum = 0;
                    rn.weightTotal = 1.0e-40;

                    if (MeshSmoother.cancelled)
                        break;
                }

                for(int i = 0; i < count; i++)
                {
                    float w = columnMap.getFloat(i, wCol);

                    // Links with a weight of 1e-6 or less are skipped entirely.
                    if (w > 1.0e-6f)
                    {
                        float d = columnMap.getFloat(i, dep2dCol);

                        int nid1 = columnMap.getInt(i, n1Col);
                        int nid2 = columnMap.getInt(i, n2Col);

                        if (secondNodes.contains(nid2) && firstNodes.contains(nid1))
                        {
                            SmoothingNode s1 = firstNodes.get(nid1);
                            SmoothingNode r1 = secondNodes.get(nid2);
                            // Each side's target is the link value minus the other side's current
                            // value: d=10 with r1.value=3 gives s1 a target of 7. All updates wait
                            // until the loop ends, so every link sees values from the previous
                            // pass.
                            double dS = d - r1.value;
                            double dR = d - s1.value;

                            s1.weightedSum += dS * w;
                            s1.weightTotal += w;

                            r1.weightedSum += dR * w;
                            r1.weightTotal += w;
                        }
                    }

                    doneWork++;

                    if (doneWork % 10000 == 0)
                        context.setProgress( 100.0 * doneWork / totalWork);

                    if (MeshSmoother.cancelled)
                        break;
                }

                for(SmoothingNode rn : secondNodes.getAll() )
                {
                    // The value moves 40% toward the weighted average: value 0 with average 7
                    // becomes 2.8. The accumulation is already complete, so updating second nodes
                    // before first nodes does not change the result.
                    double dc = rn.weightedSum / rn.weightTotal;
                    double dd = dc - rn.value;
                    double alphaSmooothing = 0.4;

                    rn.value += alphaSmooothing * dd;

                    if (MeshSmoother.cancelled)
                        break;
                }

                for(SmoothingNode sn : firstNodes.getAll())
                {
                    double dc = sn.weightedSum / sn.weightTotal;
                    double dd = dc - sn.value;
                    double alphaSmooothing = 0.4;

                    sn.value += alphaSmooothing * dd;

                    if (MeshSmoother.cancelled)
                        break;
                }

                if (MeshSmoother.cancelled)
                    break;
            }

            for(int i=0; i<secondMesh.getRowCount(); i++)
            {
                // Writing 0 first leaves rows without a node (excluded, or left out after
                // cancellation) at 0.
                secondMesh.setDouble(i, outputCol2, 0.0);

                int u = secondMesh.getInt(i, nodeCol2);

                if (secondNodes.contains(u))
                {
                    SmoothingNode t = secondNodes.get(u);
                    secondMesh.setDouble(i, outputCol2, t.value);
                }

                if (MeshSmoother.cancelled)
                    break;
            }

            for(int i=0; i<firstMesh.getRowCount(); i++)
            {
                firstMesh.setDouble(i, outputCol, 0.0);

                int u = firstMesh.getInt(i, nodeCol);

                if (firstNodes.contains(u))
                {
                    SmoothingNode t = firstNodes.get(u);
                    firstMesh.setDouble(i, outputCol, t.value);
                }

                if (MeshSmoother.cancelled)
                    break;
            }

            // The column tracker is told about both new columns before a single data-changed event
            // is fired.
            appContext.getColumnTracker().columnAdded(firstMesh, outputName);
            appContext.getColumnTracker().columnAdded(secondMesh, outputName);

            appContext.fireDataChanged();
        }
        catch(Exception ex)
        {
            // An exception skips registration and the change event, and false is returned.
            ErrorLogger.log(ex);
            return false;
        }
        return true;
    }

    /**
     * Shared by all instances, so setting it stops every running smoother.
     */
    public static boolean cancelled;

    private static final String[] strings;

    static
    {
        String[] encoded = { "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
            strings[n] = decode(encoded[n]);
    }

    // XOR-decodes an embedded string with a repeating five-value key
    private static String decode(String text)
    {
        // Each character is XORed with a key chosen by its position modulo 5, and intern() returns
        // the pooled string.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0: key = 108; break;
                case 1: key = 11; break;
                case 2: key = 70; break;
                case 3: key = 35; break;
                default: key = 59; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}

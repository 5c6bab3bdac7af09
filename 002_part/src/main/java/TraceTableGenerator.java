/**
 * Builds a layered table from the project's raster set: for each grid cell it samples that cell's
 * vertical profile at evenly spaced levels from startValue downward by stepValue, stores 1000
 * divided by the interpolated profile value at each level, and writes one table per x column
 * through a ContourWriter whose four columns are declared before it is opened. Levels at or above
 * the cell's height reuse the value at that height, and levels at or below the first raster level
 * use the first profile entry. Exceptions are logged and make run return false.
 */
public class TraceTableGenerator extends Task
  {
    public double startValue = 0;
    public double endValue = 0;
    public double stepValue = 0;
    public String label = "";

    public TraceTableGenerator()
      {
        background = true;
        title = (strings[5]);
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
        boolean paused = GeneratorFlags.stopped;

        try
          {
            RasterSet rdata = ProjectContext.getInstance().getRasterSet();

            // Level count is the rounded span over the step: start 100, end 0, step 10 gives
            // (int)(0.5 + 10) = 10 levels, sampled at 100, 90, …, 10, so endValue itself is not
            // sampled.
            int count = (int) (0.5 + (startValue - endValue) / stepValue);

            ContourWriter writer = new ContourWriter();
            writer.title = (label);
            writer.interval = (float) (stepValue);
            writer.levels = count;

            // One buffer serves every cell and is overwritten per cell, so each record's buffer
            // write must happen before the next cell's levels are computed.
            float[] results = new float[count];

            writer.columns = new ColumnSet();
            writer.columns.add(strings[3], strings[0], ColumnType.Int, ColumnType.Int, 200, Aggregation.None, 1);
            writer.columns.add(strings[3], strings[2], ColumnType.Int, ColumnType.Int, 204, Aggregation.None, 1);
            writer.columns.add(strings[3], strings[1], ColumnType.Float, ColumnType.Float, 228, Aggregation.None, 1);
            writer.columns.add(strings[3], strings[4], ColumnType.Float, ColumnType.Float, 216, Aggregation.None, 1);
            writer.open();

            float[][][] source = rdata.getProfiles();
            float[][] h = rdata.getHeights();

            double dz = rdata.getLevelStep();
            double z0 = rdata.getLevelStart();

            for (int x = 0; x < rdata.getNx(); x++)
              {
                // Progress is a percentage of x columns started; the last column reports
                // 100·(Nx−1)/Nx.
                progress = 100.0 * (double) x / (double) rdata.getNx();

                // A fresh table per x column holds one row per y cell and is handed to the writer
                // once all rows are filled.
                Table table = new Table();
                int pXCol = table.getSchema().addColumn(strings[3], strings[0], ColumnType.Int);
                int pYCol = table.getSchema().addColumn(strings[3], strings[2], ColumnType.Int);
                int pAHCol = table.getSchema().addColumn(strings[3], strings[4], ColumnType.Float);
                int pPSCol = table.getSchema().addColumn(strings[3], strings[1], ColumnType.Float);

                for (int y = 0; y < rdata.getNy(); y++)
                  {
                    Record record = table.addRow();

                    // Positions rdata on this cell so the posX and posY read next belong to it.
                    rdata.locate(x, y, 0);

                    float maxH = h[x][y];
                    record.getValues().setDouble(pXCol, rdata.posX);
                    record.getValues().setDouble(pYCol, rdata.posY);
                    record.getValues().setDouble(pAHCol, (double) maxH);
                    record.getValues().setDouble(pPSCol, startValue);

                    float[] profile = source[x][y];

                    // Level index at the cell height, with 0.1 added before truncation: z0 0, dz
                    // 10, maxH 29.95 gives (int)3.095 = 3. Indexes past the top are clamped here;
                    // negative ones are clamped to 0 on the next line.
                    int index = (int) (0.1 + (maxH - z0) / dz);
                    if (index >= rdata.getLevelCount()) index = rdata.getLevelCount() - 1;

                    float useful = 1000 / profile[Math.max(index, 0)];

                    // Level i sits at startValue − i·stepValue, so the loop walks downward.
                    for (int i = 0; i < count; i++)
                      {
                        float z = (float) startValue - (float) i * (float) stepValue;

                        boolean handled = false;

                        if (z >= maxH)
                          {
                            results[i] = useful;
                            handled = true;
                          }

                        // When a level is both at or above the cell height and at or below the
                        // first raster level, this later branch wins and uses profile[0].
                        if (z <= rdata.getLevelStart())
                          {
                            results[i] = 1000 / profile[0];
                            handled = true;
                          }

                        if (!handled)
                          {
                            // Linear interpolation between neighbouring levels: z0 0, dz 10, z 25
                            // gives d 2.5, i0 2, d1 0.5, so the mean of profile[2] and profile[3]
                            // is inverted.
                            float d = (float) ((z - z0) / dz);
                            int i0 = (int) d;
                            float d1 = d - i0;
                            results[i] = 1000 / ((1 - d1) * profile[i0] + d1 * profile[i0 + 1]);
                          }

                        if (paused) break;
                      }

                    // Only the first count entries of the shared buffer go to this record.
                    record.getBuffer().write(results, count);

                    if (paused) break;
                  }

                writer.write(table);

                if (paused) return true;
              }

            return true;
          }
        catch (Exception ex)
          {
             {
                ErrorLogger.log(ex);
              }

            return false;
          }
      }

    /**
     * Texts by index supply the task title and the four column names shared by the writer schema
     * and each table.
     */
    private static final String[] strings;

    // Decodes the embedded texts by XOR with a repeating five-value key
    static
    {
        String[] texts = { "", "", "", "", "", "" };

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
                        key = 96;
                        break;
                    case 1:
                        key = 10;
                        break;
                    case 2:
                        key = 71;
                        break;
                    case 3:
                        key = 10;
                        break;
                    default:
                        key = 39;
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

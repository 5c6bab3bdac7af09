/*
 * Builds a velocity-versus-offset trend for each square grid cell from a velocity column of the
 * project's data model and saves the result as map points. run chooses the cell and bin sizes,
 * then accumulateCounts creates cells and records fold and maxima, and prepareCells decides which
 * cells are used and sizes the per-offset bin arrays. accumulateWeighted is then repeated five
 * times with tightening bin sigmas to refine each used cell's per-bin values. That order is
 * required: prepareCells needs the counts, and the weighted passes need allocated bins and
 * binSigmas. cells, binSize and binSigmas are the state shared across these steps.
 */
import java.util.ArrayList;

// estimates a moveout trend per grid cell from the velocity volume

public class MoveoutTrendTask extends Task {

    /**
     * Keyed by integer cell indices obtained by rounding coordinates divided by cellSize.
     */
    protected Grid<GridCell> cells = new Grid<GridCell>();
    protected String velocityName = "";
    /**
     * Replaced in run by a clamped preference value before any cell is created; changing it after
     * cells exist would map coordinates to different cells.
     */
    protected double cellSize = 5000;
    protected double binSize = 1000;    // depends on whether the model is coarse or fine
    /**
     * Length equals the bin dimension set in prepareCells; run refills it before each weighted
     * pass.
     */
    protected double[] binSigmas;   // weighting widths for each offset bin

    /**
     * Filled once by the static initializer; the title, progress texts, messages and preference
     * keys are read from it by index.
     */
    private static final String[] trendStrings;

    // the strings are stored XOR-encoded
    static {
        String[] encoded = new String[] { "", "", "", "", "", "", "", "" };
        trendStrings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            trendStrings[n] = decode(encoded[n]);
        }
    }

    /**
     * Uses the same five-key positional XOR as the export task, but with its own keys.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 73;
                    break;
                case 3:
                    key = 87;
                    break;
                default:
                    key = 81;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Marked as modifying the project because run replaces the saved trend file and posts a change
     * event.
     */
    public MoveoutTrendTask() {
        title = trendStrings[7];
        options = 512;
        modifiesProject = true;
        cancellable = true;
    }

    // get or create a cell at the given coordinates
    protected GridCell getCell(double x, double y) {
        try {
            // Rounding snaps a coordinate to the nearest cell centre; with cellSize 1000, x = 2600
            // gives i = 3 and cell.x = 3000, and x = -1400 gives i = -1.
            int i = (int) Math.round(x / cellSize);
            int j = (int) Math.round(y / cellSize);

            if (cells.contains(i, j)) {
                return cells.get(i, j);
            }

            // A new cell is stored at its snapped centre, so later calls with any coordinate that
            // rounds to the same indices return this same object.
            GridCell cell = new GridCell(this);
            cell.x = i * cellSize;
            cell.y = j * cellSize;

            cells.put(cell, i, j);

            return cell;
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            return null;
        }
    }
    
    // count the observations in each cell and track the max offset and max velocity for each cell
    protected boolean accumulateCounts(Context ctx) {
        try {
            ctx.setPrimaryText(trendStrings[2]);
            ColumnMap velocvolume = ProjectContext.getInstance().getDataModel().getColumnMap();
            ColumnMap hdrs = TrendColumns.headers;
            
            // accumulate the counts that will be used to find the max offset
            int velIndex = velocvolume.indexOf(velocityName);
            
            // Every row with a positive velocity creates or updates its cell, so after this pass
            // every cell any later pass looks up already exists.
            for (int i = 0; i < velocvolume.getRowCount(); i++) {
                float velocity = velocvolume.getFloat(i, velIndex);
                
                if (velocity > 0) {  // don't count blanks
                    double cellX = hdrs.getDouble(i, TrendColumns.xIndex);
                    double cellY = hdrs.getDouble(i, TrendColumns.yIndex);
                    double offset = hdrs.getFloat(i, TrendColumns.offsetIndex);
                    
                    GridCell cell = getCell(cellX, cellY);
                
                    cell.count++;
                    
                    // Per-cell maxima are later reduced to global maxima in prepareCells to size
                    // the offset bins.
                    cell.maxOffset = Math.max(cell.maxOffset, offset);
                    cell.maxVelocity = Math.max(cell.maxVelocity, velocity);
                }

                // Progress is updated on row 0 and every 100000th row to limit update calls on
                // large volumes.
                if ((i % 100000) == 0) {
                    ctx.setProgress(100.0 * (double) i / (double) velocvolume.getRowCount());
                }
            }
            
            return true;
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            errorMessage = ex.getMessage();
            failed = true;
            return false;
        }
    }
    
    // accumulate weighted velocities for each cell and offset bin, down-weighting values far from the current trend
    protected boolean accumulateWeighted(Context ctx) {
        try {
            ColumnMap velocvolume = ProjectContext.getInstance().getDataModel().getColumnMap();
            ColumnMap hdrs = TrendColumns.headers;            
            int velIndex = velocvolume.indexOf(velocityName);
            
            // Bin sums are cleared at the start of each pass, so each iteration's averages reflect
            // only that pass's weights.
            ArrayList<GridCell> cellList = cells.getAll();
            
            for (GridCell cell : cellList) {
                cell.resetBins();
            }
            
            // accumulate the weighted values for each offset bin
            for (int i = 0; i < velocvolume.getRowCount(); i++) {
                float velocity = velocvolume.getFloat(i, velIndex);
                
                if (velocity > 0) {  // don't count blanks
                    double cellX = hdrs.getDouble(i, TrendColumns.xIndex);
                    double cellY = hdrs.getDouble(i, TrendColumns.yIndex);
                    double offset = hdrs.getFloat(i, TrendColumns.offsetIndex);
                    
                    GridCell cell = getCell(cellX, cellY);
                    
                    if (cell.used) {
                        // The offset bin is the truncated quotient; with binSize 300, an offset of
                        // 750 falls in bin 2. Offsets are expected to lie between 0 and the
                        // maximum seen by accumulateCounts, which prepareCells used to size the
                        // arrays.
                        int offsetBin = (int) (offset / binSize);

                        // The residual is measured against the cell's current trend for that bin
                        // in units of the bin sigma; for example, velocity 3200, trend 3000 and
                        // sigma 100 give error 2 and weight 1/(1+4) = 0.2.
                        double error = Math.abs(velocity - cell.trend[offsetBin]) / binSigmas[offsetBin];

                        // weighting function is 1 / (1 + (delta / sigma)^2)
                        double weight = 1.0 / (1.0 + error * error);

                        // binCounts counts every observation regardless of weight; run later uses
                        // it to decide which bins are saved.
                        cell.binCounts[offsetBin]++;
                        cell.weightedSum[offsetBin] += weight * velocity;
                        cell.weightSum[offsetBin] += weight;
                    }
                    
                    // Counts and maxima keep growing on each pass for every cell, but used was
                    // fixed in prepareCells, so this does not change which cells take part.
                    cell.count++;
                    
                    cell.maxOffset = Math.max(cell.maxOffset, offset);
                    cell.maxVelocity = Math.max(cell.maxVelocity, velocity);
                }

                if ((i % 100000) == 0) {
                    ctx.setProgress(100.0 * (double) i / (double) velocvolume.getRowCount());
                }
            }
            
            // finally, after we have all the data, normalize the results
            for (GridCell cell : cellList) {
                // Normalization runs only after every row has been added, so each bin's value is
                // derived from that pass's complete sums.
                cell.normalize();
            }
            
            return true;
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            errorMessage = ex.getMessage();
            failed = true;
            return false;
        }
    }

    protected boolean prepareCells() {
        try {
            // Global maxima across all cells; maxOffset sets the number of bins and maxFold sets
            // the usage threshold.
            double maxOffset = 0;
            double maxVelocity = 0;
            int maxFold = 0;

            ArrayList<GridCell> fullList = cells.getAll();

            // find the max observed offset and max fold
            for (GridCell cell : fullList) {
                maxOffset = Math.max(maxOffset, cell.maxOffset);
                maxVelocity = Math.max(maxVelocity, cell.maxVelocity);
                maxFold = Math.max(maxFold, cell.count);
                
                // Prints one diagnostic line per cell with its integer centre, count, max offset
                // and max velocity.
                System.out.println(String.format(
                        trendStrings[1], 
                        (int) cell.x, 
                        (int) cell.y, 
                        cell.count, 
                        (int) cell.maxOffset, 
                        (int) cell.maxVelocity));
            }
            
            // Fails when no cell reaches 3000 observations. Otherwise the threshold is max(3000,
            // maxFold/3): a maxFold of 12000 gives 4000, and a maxFold of 6000 gives 3000.
            if (maxFold < 3000) {
                errorMessage = trendStrings[0];
                failed = true;
                return false;
            }
            
            // a cell is used if it has at least 3000 observations and at least one-third of the max fold
            int foldThreshold = Math.max(3000, maxFold / 3);
            // Two extra bins keep the largest offset's bin in range; with maxOffset 5400 and
            // binSize 1000 the dimension is 7, indices 0 to 6, and the largest offset lands in bin
            // 5.
            int dimension = (int) (maxOffset / binSize) + 2;

            // mark the cells that have enough observations to be used and create storage for data
            for (GridCell cell : fullList) {
                try {
                    cell.used = (cell.count >= foldThreshold);
                } catch (Exception e) {
                    throw e;
                }

                // Every cell gets bin storage, including unused ones, because the weighted pass
                // increments count and maxima for all cells.
                cell.allocate(dimension);
            }
            
            // Allocated here with the same dimension as the cell bins so run can fill one sigma
            // per bin.
            binSigmas = new double[dimension];
            
            return true;
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            errorMessage = ex.getMessage();
            failed = true;
            return false;
        }
    }

    // estimate the trend of each cell and save the results
    @Override
    public boolean run(Context ctx) {
        try {
            // The preference supplies the velocity column name and the cell size, defaulting to
            // 1000 before clamping.
            velocityName = Prefs.get(trendStrings[5], trendStrings[3]);
            cellSize = Prefs.get(trendStrings[4], 1000.0);
            ProjectContext appContext = ProjectContext.getInstance();

            // Coarse models use 1000-unit offset bins and cells of 1000 to 10000; otherwise bins
            // are 300 and cells are 200 to 3000. A preference of 50 on a fine model becomes 200.
            if (appContext.isCoarseModel()) {
                // limit cell size to between 1000 and 10000
                cellSize = Math.max(cellSize, 1000);
                cellSize = Math.min(cellSize, 10000);
                binSize = 1000;
            } else {
                // limit cell size to between 200 and 3000
                cellSize = Math.max(cellSize, 200);
                cellSize = Math.min(cellSize, 3000);
                binSize = 300;
            }
            
            // A failure in any step has already set errorMessage and failed, so run simply returns
            // false.
            if (!accumulateCounts(ctx)) return false;

            // we might get a too-few-observations error while preparing cells
            if (!prepareCells()) return false;

            // run 5 iterations, starting with a very loose matching on the first iteration, and gradually reducing the sigma values to better match the surface and reject outliers
            int iterationCount = 5;
            // Iterations run in order, each one weighting against the trend values present in the
            // cells at that point.
            for (int iteration = 1; iteration <= iterationCount; iteration++) {
                ctx.setPrimaryText(String.format(trendStrings[6], iteration, iterationCount));
                // Sigma 10000000 makes the error nearly zero and every weight close to 1, so the
                // first pass behaves like a plain average.
                if (iteration == 1) {
                    for (int i = 0; i < binSigmas.length; i++) {
                        binSigmas[i] = 10000000;
                    }
                } else {
                    // From the second pass on, sigma = 500/iteration and grows with bin index plus
                    // a floor of 30; with 7 bins, iteration 2 gives about 65.7 for bin 0 and 280
                    // for bin 6, and iteration 5 gives 130 for bin 6.
                    double sigma = 500.0 / (double) iteration;

                    for (int i = 0; i < binSigmas.length; i++) {
                        binSigmas[i] = (sigma * (double) (i + 1) / (double) binSigmas.length) + 30;
                    }
                }

                if (!accumulateWeighted(ctx)) return false;
            }
            
            // save the results
            MapWriter mapWriter = appContext.getTrendWriter();
            // Clearing before adding points means the saved file holds only this run's cells.
            mapWriter.clear();
                
            // These buffers are reused for every cell; addPoints receives the count, so only the
            // first bins entries are meaningful.
            float[] offsets = new float[binSigmas.length];
            float[] velocities = new float[binSigmas.length];
            
            ArrayList<GridCell> allCells = cells.getAll();
            for (GridCell cell : allCells) {
                if (cell.used) {
                    int bins = 0;
                    
                    for (int i = 0; i < binSigmas.length; i++) {
                        try {
                            // Only bins with more than 30 observations from the final pass are
                            // exported.
                            if (cell.binCounts[i] > 30) {
                                // Each point sits at its bin centre: bin 2 with binSize 300 gives
                                // offset 2.5 * 300 = 750.
                                offsets[bins] = (i + 0.5f) * (float) binSize;
                                velocities[bins] = (float) cell.trend[i];
                                bins++;
                            }
                        } catch (Exception e) {
                            throw e;
                        }
                    }
                    
                    try {
                        // Cells with no qualifying bin add no location at all.
                        if (bins > 0) {
                            mapWriter.setLocation(cell.x, cell.y);
                            mapWriter.addPoints(bins, offsets, velocities);
                        }
                    } catch (Exception e) {
                        throw e;
                    }
                }   
            }
            
            // Saves to the project's trend file, then posts MoveoutTrendModified.
            mapWriter.save(appContext.getTrendFile());
            EventBus.post(EventType.MoveoutTrendModified, null, null);

            return true;
        } catch (Exception ex) {
            // Any exception here or from the writer is logged, stored in errorMessage, marks the
            // task failed, and returns false.
            ErrorLogger.log(ex);
            errorMessage = ex.getMessage();
            failed = true;
            return false;
        }
    }
}

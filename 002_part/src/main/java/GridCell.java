// one cell of MoveoutTrendTask's grid: its observations and, per offset bin, the weighted velocity sums and the trend
public class GridCell {

    protected MoveoutTrendTask owner;
    public double x;
    public double y;
    public int count;
    public double maxOffset;
    public double maxVelocity;
    public boolean used;
    public double[] trend;
    public int[] binCounts;
    public double[] weightedSum;
    public double[] weightSum;

    public GridCell(MoveoutTrendTask owner) {
        this.owner = owner;
    }

    // storage for the given number of offset bins
    public void allocate(int bins) {
        // Must run before resetBins or normalize, which read these arrays; calling it again
        // discards earlier sums and trends.
        trend = new double[bins];
        binCounts = new int[bins];
        weightedSum = new double[bins];
        weightSum = new double[bins];
    }

    public void resetBins() {
        // Clears the sums and counts but not trend, so a bin left empty keeps its last trend after
        // the next normalize.
        for (int i = 0; i < binCounts.length; i++) {
            binCounts[i] = 0;
            weightedSum[i] = 0;
            weightSum[i] = 0;
        }
    }

    // the trend of each bin becomes its weighted mean velocity
    public void normalize() {
        for (int i = 0; i < trend.length; i++) {
            // Bins with no weight are skipped and keep their previous trend; for example, sums of
            // 300 and 2 give 150.
            if (weightSum[i] > 0) {
                trend[i] = weightedSum[i] / weightSum[i];
            }
        }
    }
}

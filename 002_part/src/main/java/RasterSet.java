/**
 * Builds a square grid of nx by ny columns, each with nz levels, from length, depth and a spacing
 * of at least 1e-6. For example, length 10, spacing 2 and depth 5 give nx = ny = 6 and nz = 3.
 * setVelocityRange fills each column linearly from bottom at level 0 to top at the last level. The
 * chart methods copy heights or one level into a Chart indexed [y][x]. createValueChart walks each
 * column down from the last level to the first value reaching the given one, or to level 0, and
 * reports -depth + k * spacing. locate rotates grid indices by angle in radians, then scales them
 * by spacing.
 */
public class RasterSet {
	protected double angle;
	protected double depth;
	protected double length;
	protected double spacing;
	protected double baseVelocity;
	protected boolean forRun;
	protected boolean useModels;
	protected int nx;
	protected int ny;
	protected int nz;
	protected float[][][] profiles;
	protected float[][] heights;
	protected String name;
	protected int pickMode;
	public double posX;
	public double posY;

	public RasterSet(double angle, double depth, double length, double spacing, boolean forRun, boolean useModels,
			double baseVelocity) {
		this.angle = angle;
		this.depth = depth;
		this.length = length;
		this.spacing = Math.max(spacing, 1e-6);
		this.forRun = forRun;
		this.useModels = useModels;
		this.baseVelocity = baseVelocity;
		nx = (int) (length / this.spacing) + 1;
		ny = nx;
		nz = (int) (depth / this.spacing) + 1;
		heights = new float[nx][ny];
		profiles = new float[nx][ny][nz];
		setVelocityRange(baseVelocity, baseVelocity);
	}

	public int getNx() {
		return nx;
	}

	public int getNy() {
		return ny;
	}

	public int getNz() {
		return nz;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPickMode(int mode) {
		pickMode = mode;
	}

	public void setVelocityRange(double top, double bottom) {
		for (int x = 0; x < nx; x++)
			for (int y = 0; y < ny; y++)
				for (int k = 0; k < nz; k++)
					profiles[x][y][k] = (float) (nz > 1 ? bottom + (top - bottom) * k / (nz - 1) : top);
	}

	public float[][][] getProfiles() {
		return profiles;
	}

	public float[][] getHeights() {
		return heights;
	}

	public int getLevelCount() {
		return nz;
	}

	public double getLevelStart() {
		return -depth;
	}

	public double getLevelStep() {
		return spacing;
	}

	public void locate(int x, int y, int level) {
		posX = spacing * (x * Math.cos(angle) - y * Math.sin(angle));
		posY = spacing * (x * Math.sin(angle) + y * Math.cos(angle));
	}

	protected Chart createChart() {
		return new Chart(0, 0, spacing, spacing, ny, nx);
	}

	public Chart createDefaultChart() {
		Chart c = createChart();
		for (int x = 0; x < nx; x++)
			for (int y = 0; y < ny; y++)
				c.values[y][x] = heights[x][y];
		return c;
	}

	public Chart createPrimaryLevelChart(int level) {
		Chart c = createChart();
		for (int x = 0; x < nx; x++)
			for (int y = 0; y < ny; y++)
				c.values[y][x] = profiles[x][y][level];
		return c;
	}

	public Chart createSecondaryLevelChart(int level) {
		Chart c = createChart();
		for (int x = 0; x < nx; x++)
			for (int y = 0; y < ny; y++)
				c.values[y][x] = (float) (profiles[x][y][level] - baseVelocity);
		return c;
	}

	public Chart createValueChart(float value) {
		Chart c = createChart();
		for (int x = 0; x < nx; x++)
			for (int y = 0; y < ny; y++) {
				int k = nz - 1;
				while (k > 0 && profiles[x][y][k] < value)
					k--;
				c.values[y][x] = (float) (getLevelStart() + k * spacing);
			}
		return c;
	}

	public Chart getOutline() {
		return createDefaultChart();
	}
}

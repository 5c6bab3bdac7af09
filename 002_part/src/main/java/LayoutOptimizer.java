/*
 * Searches for a position (x, y) that maximizes a distance-weighted sum of a value column over a
 * table's rows, then records the result on the table. process checks the table and chooses which
 * column pairs hold the movable position and the fixed per-row positions. It scores row 0's
 * position, then runs a shrinking grid search in which scoreAt writes each candidate into the rows
 * and recalculates them. The model, column indices, falloff and stepSize are set by process and
 * read by scoreAt, so scoreAt depends on process having run first.
 */
import javax.swing.JComponent;

public class LayoutOptimizer extends ProcessingPlugin implements UpdateListener {

	protected Table model = null;
	protected int xColumn;
	protected int yColumn;
	protected int xFieldColumn;
	protected int yFieldColumn;

	protected double startX;
	protected double startY;
	protected double bestX;
	protected double bestY;
	protected double bestValue;
	protected double initialValue;
	protected double falloff = 100;
	protected double stepSize = 1000;
	protected String valueField = strings[9];

	protected float defaultScale = 30.0f;

	protected double minDistance = 0;
	protected double maxDistance = 3000;

	/**
	 * Static and read at the start of process and scoreAt; when true, columnsFound stays false, so
	 * process ends with an error before any search.
	 */
	public static boolean reentrant = false;

	private static final String[] strings;

	public LayoutOptimizer() {
		try {
			this.name = strings[11];
			this.category = strings[10];
			this.description = strings[8];
			this.enabled = true;
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public String getTitle() {
		return strings[13];
	}

	public void onUpdate(Object settings) {
	}

	@Override
	public void savePreferences() {
	}

	@Override
	public boolean isInteractive() {
		return false;
	}

	@Override
	public JComponent buildPanel() throws Exception {
		try {
			throw new Exception(strings[12]);
		} catch (Exception e) {
			ErrorLogger.log(e);
			throw e;
		}
	}

	/**
	 * Exceptions escaping process give false; errors that process catches itself surface through
	 * valid and errorMessage instead.
	 */
	public boolean optimize(Table source) {
		try {
			process(source);
			return this.valid;
		} catch (Exception e) {
			return false;
		}
	}

	protected void process(Table source) throws Exception {
		boolean wasReentrant = reentrant;

		try {
			this.valid = false;
			source.layoutOptimized = false;
			this.model = source;
			// An empty table stops here, before row 0 is read below.
			if (this.model.getRowCount() < 1) {
				this.valid = false;
				this.errorMessage = strings[15];
				return;
			}
			if (!Calculator.recalculate(this.model)) {
				this.valid = false;
				this.errorMessage = strings[21];
				return;
			}
			Calculator.setValue(this.model, strings[4], 200.0f);

			int xyFromSymbol = Calculator.findSymbolLayer(this.model);
			int xyFromSize = Calculator.findSizeLayer(this.model);

			boolean columnsFound = false;
			// The two branches swap which column group supplies the moved position and which
			// supplies each row's fixed position; a found size layer takes precedence over a
			// symbol layer.
			if (xyFromSize >= 0) {
				this.xColumn = this.model.getSchema().getColumnIndex(strings[1], strings[19]);
				this.yColumn = this.model.getSchema().getColumnIndex(strings[1], strings[14]);
				this.xFieldColumn = this.model.getSchema().getColumnIndex(strings[3], strings[19]);
				this.yFieldColumn = this.model.getSchema().getColumnIndex(strings[3], strings[14]);
				columnsFound = !wasReentrant;
			}
			if (!columnsFound && xyFromSymbol >= 0) {
				this.xFieldColumn = this.model.getSchema().getColumnIndex(strings[1], strings[19]);
				this.yFieldColumn = this.model.getSchema().getColumnIndex(strings[1], strings[14]);
				this.xColumn = this.model.getSchema().getColumnIndex(strings[3], strings[19]);
				this.yColumn = this.model.getSchema().getColumnIndex(strings[3], strings[14]);
				columnsFound = !wasReentrant;
			}
			if (!columnsFound) {
				this.valid = false;
				this.errorMessage = strings[17];
				return;
			}

			// The search starts from row 0's current position.
			this.startX = this.model.getRow(0).getValues().getDouble(this.xColumn);
			this.startY = this.model.getRow(0).getValues().getDouble(this.yColumn);
			this.bestX = this.startX;
			this.bestY = this.startY;
			this.initialValue = this.scoreAt(this.model, this.startX, this.startY);
			this.bestValue = this.initialValue;
			System.out.println(strings[16] + Double.toString(this.bestValue));
			ProjectContext appContext = ProjectContext.getInstance();
			double maxDistance;
			// These settings replace the field defaults, and the local maxDistance sets the grid
			// radius. Example in normal mode: (int)(0.5 + 2000/100) = 20 steps each way, giving 41
			// × 41 = 1681 scores per pass. In extended mode: (int)(0.5 + 6000/400) = 15, giving 31
			// × 31.
			if (appContext.isExtendedMode()) {
				maxDistance = 6000.0D;
				this.falloff = 200.0D;
				this.stepSize = 400.0D;
				if (wasReentrant) {
					maxDistance = 2000.0D;
					this.falloff = 10.0D;
					this.stepSize = 100.0D;
				}
			} else {
				maxDistance = 2000.0D;
				this.falloff = 10.0D;
				this.stepSize = 100.0D;
			}

			int minSteps = (int) (0.5D + maxDistance / this.stepSize);
			double candidateX = this.bestX;
			double candidateY = this.bestY;

			// grid search around the current best point, shrinking the step each pass
			for (int i = 0; i < 6; ++i) {
				for (int dx = -minSteps; dx <= minSteps; ++dx) {
					for (int dy = -minSteps; dy <= minSteps; ++dy) {
						double x = this.bestX + (double) dx * this.stepSize;
						double y = this.bestY + (double) dy * this.stepSize;
						double score = this.scoreAt(this.model, x, y);
						// The strict comparison keeps the earlier point on ties. The centre moves
						// only after a full pass, so every point in a pass is measured around the
						// same centre.
						if (score > this.bestValue) {
							this.bestValue = score;
							candidateX = x;
							candidateY = y;
						}
						if (wasReentrant) {
							break;
						}
					}
					if (wasReentrant) {
						break;
					}
				}

				System.out.println(String.format(strings[18],
						Integer.valueOf(i),
						Float.valueOf((float) this.stepSize),
						Float.valueOf((float) this.bestValue)));
				this.bestX = candidateX;
				this.bestY = candidateY;
				// The step count stays fixed, so the radius shrinks each pass. Normal mode takes
				// steps of 100, 60, 36, 21.6, 12.96 and 7.776.
				this.stepSize *= 0.6D;
				if (wasReentrant) {
					break;
				}
			}

			double xDelta = this.bestX - this.startX;
			double yDelta = this.bestY - this.startY;
			// The small constant keeps the square root above zero. If the best point equals the
			// start, the displacement is 0.001.
			double displacement = Math.sqrt(xDelta * xDelta + yDelta * yDelta + 1.0E-6D);
			double angle = Math.atan2(yDelta, xDelta);
			System.err.println(String.format(strings[20],
					Float.valueOf((float) displacement)));

			// scoreAt leaves the last candidate in every row, so the starting position is written
			// back before the final recalculation.
			for (int index = 0; index < source.getRowCount(); ++index) {
				Record record = source.getRow(index);
				record.getValues().setDouble(this.xColumn, this.startX);
				record.getValues().setDouble(this.yColumn, this.startY);
				if (wasReentrant) {
					break;
				}
			}

			Calculator.recalculate(source);
			source.layoutOptimized = true;
			source.optimumAngle = angle;
			source.optimumDistance = displacement;
			source.optimumX = this.bestX;
			source.optimumY = this.bestY;
			this.valid = true;
		} catch (Exception e) {
			ErrorLogger.log(e);
			this.valid = false;
			this.errorMessage = e.getMessage();
		}

		try {
			if (ProjectContext.runMode == 0) {
				return;
			}
		} catch (Exception e) {
			throw e;
		}

		reentrant = wasReentrant;
	}

	protected double scoreAt(Table outputModel, double x, double y) {
		boolean wasReentrant = reentrant;

		try {
			// Every row gets the same candidate position before the recalculation and the rule
			// pass that fill the value column.
			for (int i = 0; i < outputModel.getRowCount(); ++i) {
				Record record = outputModel.getRow(i);
				record.getValues().setDouble(this.xColumn, x);
				record.getValues().setDouble(this.yColumn, y);
				if (wasReentrant) {
					break;
				}
			}

			Calculator.recalculate(outputModel);
			SymbolRuleGroup group = ProjectContext.getInstance().getSymbolRules();
			group.apply(outputModel, this.valueField, false);
			double total = 0.0D;
			// The returned index names the double column whose values are weighted below.
			int valueColumn = outputModel.getSchema().addColumn(strings[5], strings[4],
					ColumnType.Double);
			outputModel.getSchema().getColumnIndex(strings[5], this.valueField);
			outputModel.getSchema().getColumnIndex(strings[5], strings[2]);
			int firstFlagColumn = outputModel.getSchema().getColumnIndex(strings[3], strings[0]);
			int secondFlagColumn = outputModel.getSchema().getColumnIndex(strings[1], strings[0]);
			if (outputModel.getSchema().hasColumn(strings[5], strings[0])) {
				outputModel.getSchema().getColumnIndex(strings[5], strings[0]);
			}

			for (int index = 0; index < outputModel.getRowCount(); ++index) {
				Record record = outputModel.getRow(index);
				// Deleted, hidden or excluded rows, and rows with either flag column set, add
				// nothing to the total.
				boolean skip = record.deleted
						|| record.hidden
						|| record.excluded
						|| record.getValues().getBoolean(firstFlagColumn)
						|| record.getValues().getBoolean(secondFlagColumn);

				if (!skip) {
					double xDelta = x - record.getValues().getDouble(this.xFieldColumn);
					double yDelta = y - record.getValues().getDouble(this.yFieldColumn);
					double distance = Math.sqrt(1.0E-4D + xDelta * xDelta + yDelta * yDelta);
					// The weight falls from about 1 at the row's own position toward 0 with
					// distance. With falloff 10, a distance of 10 gives 0.5. The 1.0E-4 term makes
					// a zero offset count as a distance of 0.01.
					double weight = this.falloff / (this.falloff + distance);
					total += record.getValues().getDouble(valueColumn) * weight;
				}
				if (wasReentrant) {
					return total;
				}
			}

			return total;
		} catch (Exception e) {
			ErrorLogger.log(e);
			return 0.0D;
		}
	}

	public int getOutputCount() {
		return 1;
	}

	/**
	 * True only for index 0, once process has assigned the model; that happens even if a later
	 * check fails.
	 */
	public boolean hasOutput(int modelIndex) throws Exception {
		try {
			if (modelIndex != 0) {
				return false;
			} else {
				try {
					return this.model != null;
				} catch (Exception e) {
					throw e;
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}

	public String getLabel(int modelIndex) throws Exception {
		try {
			if (modelIndex == 0) {
				return strings[7];
			}
		} catch (Exception e) {
			throw e;
		}

		return strings[6];
	}

	@Override
	public Table getOutput(int modelIndex) throws Exception {
		try {
			return modelIndex == 0 ? this.model : null;
		} catch (Exception e) {
			throw e;
		}
	}

	static {
		// XOR-decodes the string table with a repeating five-value key
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", ""
		};
		String[] decoded = new String[22];
		// Each character is XORed with a key that cycles through five values by position, and the
		// result is interned.
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0:
						key = 105;
						break;
					case 1:
						key = 55;
						break;
					case 2:
						key = 110;
						break;
					case 3:
						key = 93;
						break;
					default:
						key = 73;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			decoded[n] = new String(chars).intern();
		}
		strings = decoded;
	}
}

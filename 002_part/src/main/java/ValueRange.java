/**
 * Adds nothing to RasterSet: the constructor passes all seven arguments through unchanged.
 */
public class ValueRange extends RasterSet {
	public ValueRange(double angle, double depth, double length, double spacing, boolean forRun, boolean useModels,
			double baseVelocity) {
		super(angle, depth, length, spacing, forRun, useModels, baseVelocity);
	}
}

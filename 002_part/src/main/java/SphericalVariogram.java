/**
 * Kriging with the spherical model: covariance nugget + sill at distance 0, sill (1 - 1.5 h/a + 0.5 (h/a)^3)
 * within the range a, 0 beyond it.
 */
public class SphericalVariogram extends GaussianVariogram {
	protected double nugget = 0;
	protected double shape = 10;
	protected double partialSill = 100;

	public void setParameters(double nugget, double shape, double sill) {
		this.nugget = nugget;
		this.shape = shape;
		this.partialSill = sill;
	}

	public void fit(double maxDistance, double range) {
		fit(maxDistance, range, true);
		sill = partialSill;
	}

	@Override
	protected double covariance(double h) {
		if (h == 0)
			return nugget + sill;
		double r = h / range;
		if (r >= 1)
			return 0;
		return sill * (1 - 1.5 * r + 0.5 * r * r * r);
	}
}

/**
 * Kriging with the exponential model: covariance sill exp(-3 h / range), range being the practical range.
 */
public class ExponentialVariogram extends GaussianVariogram {

	public void fit(double maxDistance, double range) {
		fit(maxDistance, range, true);
	}

	@Override
	protected double covariance(double h) {
		// At h = 0 the covariance equals sill. At h equal to range it is sill times exp(-3), about
		// 5% of sill.
		return sill * Math.exp(-3 * h / range);
	}
}

/**
 * Builds one 10 by 10 chart per call from a layered model for a chosen layer, where the layer
 * index counts from 1 and an index below 1 or past the layer count picks the last layer. The cell
 * size is the first layer's velocity divided by frequency, or 1 when there are no layers. For step
 * j along the second index, the value is the layer's top (the thicknesses above it plus
 * j·cell·tan(angle)), its velocity, or the sum of thickness over velocity above it, as chosen by
 * the three public methods; the first index never changes the value.
 */
public class FeatureSet {
	protected double angle;
	protected double frequency;
	protected LayeredModel model = new LayeredModel();
	protected String name;

	public FeatureSet(double angle, double frequency) {
		this.angle = angle;
		this.frequency = frequency;
	}

	public void setModel(LayeredModel model) {
		this.model = model;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return model.getLayerCount();
	}

	protected Chart createChart(int index, int type) {
		int last = index < 1 ? getCount() : Math.min(index, getCount());
		double cell = getCount() > 0 ? model.getVelocity(0) / frequency : 1;
		Chart c = new Chart(0, 0, cell, cell, 10, 10);
		for (int j = 0; j < 10; j++) {
			double top = j * cell * Math.tan(angle), time = 0;
			for (int k = 0; k < last - 1; k++) {
				top += model.getThickness(k);
				time += model.getThickness(k) / model.getVelocity(k);
			}
			for (int i = 0; i < 10; i++)
				c.values[i][j] = (float) (type == 0 ? top : type == 1 ? model.getVelocity(Math.max(0, last - 1)) : time);
		}
		return c;
	}

	public Chart layerOfFirstType(int index) {
		return createChart(index, 0);
	}

	public Chart layerOfSecondType(int index) {
		return createChart(index, 1);
	}

	public Chart layerOfThirdType(int index) {
		return createChart(index, 2);
	}
}

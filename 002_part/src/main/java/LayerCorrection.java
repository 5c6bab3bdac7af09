/*
 * Base for corrections of the upper and lower layers. Subclasses implement the two adjust methods
 * and use the shared limit, the percent text field and the results object; results() hands out
 * that same LayerResults instance.
 */
import javax.swing.JTextField;

/** A correction of the upper and lower layer values of the model by the percentage typed in a field. */
public abstract class LayerCorrection {
	protected int limit;
	public JTextField percentSetting = new JTextField();
	protected LayerResults results = new LayerResults();

	public LayerCorrection(int limit) {
		this.limit = limit;
	}

	public LayerResults results() {
		return results;
	}

	public abstract void adjustUpperLayer();

	public abstract void adjustLowerLayer();
}

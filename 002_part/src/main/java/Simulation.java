/** The simulation of the current project: its world model. */
public class Simulation {
	protected worldModel model = new worldModel();

	public worldModel getWorldModel() {
		return model;
	}
}

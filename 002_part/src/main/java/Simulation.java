/** The simulation of the current project: its world model. */
public class Simulation {
	/**
	 * Made with the simulation and never replaced; the getter returns this same instance.
	 */
	protected WorldModel model = new WorldModel();

	public WorldModel getWorldModel() {
		return model;
	}
}

/** The world model of a Simulation; update() brings it up to date before its grids are read. */
public class WorldModel {
	/**
	 * Counts the calls to update(), starting from zero.
	 */
	public int updates;

	public void update() {
		updates++;
	}
}

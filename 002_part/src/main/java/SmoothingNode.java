/** A mesh node of MeshSmoother: its value and the weighted sum of one pass. */
public class SmoothingNode {
	public double value;
	/**
	 * weightedSum and weightTotal accumulate over a pass; value holds the node's current value.
	 */
	public double weightedSum;
	public double weightTotal;

	public SmoothingNode(MeshSmoother owner) {
	}
}

/**
 * The solvers a simulation model is set up for.
 */
public enum SolverType
{
	/**
	 * Declared order fixes each constant's ordinal.
	 */
	Layered, Eikonal3D, FWI3D
}

/**
 * Where a table of the project comes from: its geometry (the primary and secondary tables) or an import.
 */
public enum Registry
{
	/**
	 * Declaration order gives Geometry ordinal 0 and Import ordinal 1.
	 */
	Geometry, Import
}

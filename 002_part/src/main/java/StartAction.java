/**
 * The start actions the start dialog offers.
 */
public enum StartAction
{
	/**
	 * Cancel is listed first, so its ordinal is 0.
	 */
	Cancel, ImportMultiple, OpenProject, Synthetic2D, Merge, ImportSegy, ImportMarine2D, ImportSegyExp, ImportGLI, ImportSei2D
}

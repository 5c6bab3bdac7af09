/**
 * The start actions the start dialog offers.
 */
public enum Columns
{
	Cancel, ImportMultiple, OpenProject, Synthetic2D, Merge, ImportSegy, ImportMarine2D, ImportSegyExp, ImportGLI, ImportSei2D
}

/**
 * Places of the parts of a docked view; a place's name also names its button icon.
 */
public enum DockSlot
{
	ClearDead,
	/**
	 * ExportRequestDialog uses this slot for its browse button.
	 */
	FileOpen,
	Profile,
	Diagram,
	Sequence,
	PickControl
}

/**
 * Kinds of project events posted on the EventBus.
 */
public enum EventType
{
	/**
	 * Passed as the first argument of EventBus.post to every listener.
	 */
	ColumnsModified,
	Eikonal2DModelUpdated,
	MoveoutTrendModified,
	ProfileSemblanceRecomputed,
	TraceTableReloaded,
	UpdateBranchOptionChanged
}

/**
 * A flow counter read by the loops of the plug-ins: it stays 0 unless ProjectContext.mode is set.
 */
public class FlowState
{
	/**
	 * Static, so every reader sees one shared value.
	 */
	public static int counter;
}

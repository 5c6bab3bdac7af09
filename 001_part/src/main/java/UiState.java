/**
 * Static state flag read by the panels; it starts false and nothing sets it.
 */
public class UiState
{
	/**
	 * The explicit false is the same value Java gives a boolean field by default.
	 */
	public static boolean flowFlag = false;
}

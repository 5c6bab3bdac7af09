/**
 * Static loop flag read by the panels; it starts at 0 and nothing sets it.
 */
public class Config
{
	public static int stopFlag = 0;
}

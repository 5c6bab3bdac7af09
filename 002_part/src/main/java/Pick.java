// Pick of a trace: its status (0 = none, 1 or more = picked) and its residual value.
public class Pick {

	/**
	 * 0 means no pick; PickCounter counts statuses 1 and 2 apart.
	 */
	public int status;

	public float value;
}

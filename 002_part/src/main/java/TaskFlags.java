/** Loop guards of the task code: plain static fields, nothing sets them. */
public class TaskFlags {
	/**
	 * All three start at 0, Java's default for static ints.
	 */
	public static int mode;
	public static int state;
	public static int loopFlag;
}

/** Loop guard of the task code: a plain static field, nothing sets it. */
public class TaskState {
	/**
	 * Starts false, Java's default for a static boolean.
	 */
	public static boolean stopFlag;
}

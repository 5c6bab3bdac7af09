/** Loop guard of the task code: a plain static field, nothing sets it. */
public class Options2 {
	public static boolean stopped;
}

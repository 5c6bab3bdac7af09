/** Loop guard of the task code: a plain static field, nothing sets it. */
public class GeneratorFlags {
	/**
	 * A static boolean, so it starts false and is shared by every reader.
	 */
	public static boolean stopped;
}

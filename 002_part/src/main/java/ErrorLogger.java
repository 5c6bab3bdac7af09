/**
 * Reports an exception that the program caught: its stack trace goes to the error stream.
 */
public class ErrorLogger
{
	public static void log(Exception e)
	{
		// The exception is only printed, never rethrown, so callers carry on after logging.
		e.printStackTrace();
	}
}

/**
 * One static stop flag shared across the process, 0 until some code assigns it.
 */
public class LoopControl {
	public static int stopFlag;
}

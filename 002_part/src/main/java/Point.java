/*
 * Plain record of a line point; samples starts as an empty list of its own, other fields 0 or
 * null.
 */
import java.util.ArrayList;

/**
 * A point of a TraceSet's line: its index and position, the file of its traces, how many traces that file
 * holds and the traces binned to it that are not yet written there.
 */
public class Point
{
	public int index;
	public int traceCount;
	public double x;
	public double y;
	public String path;
	public ArrayList<Sample> samples = new ArrayList<Sample>();
}

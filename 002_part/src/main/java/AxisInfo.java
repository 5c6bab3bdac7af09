/*
 * Reads a time axis from a small binary file once, in the constructor, and then exposes it
 * read-only.
 */
import java.io.DataInputStream;
import java.io.FileInputStream;

/**
 * The time axis of a TraceSet, read from its axis file: start, end and number of samples.
 */
public class AxisInfo
{
	protected double start;
	protected double end;
	protected int count;

	public AxisInfo(String path) throws Exception
	{
		// The layout is big-endian, as DataInputStream reads it: two 8-byte doubles, then a 4-byte
		// int, 20 bytes in all. A shorter file throws EOFException, and the finally block still
		// closes the stream.
		DataInputStream in = new DataInputStream(new FileInputStream(path));
		try
		{
			start = in.readDouble();
			end = in.readDouble();
			count = in.readInt();
		}
		finally
		{
			in.close();
		}
	}

	public int getCount()
	{
		return count;
	}

	public double getStart()
	{
		return start;
	}

	public double getEnd()
	{
		return end;
	}
}

/*
 * Loads a binary axis file laid out as four ints (first row index, lowest frame, highest frame,
 * rows per frame) followed by one x, y pair of doubles per row, frame after frame. The stream is
 * closed even when a read fails.
 */
import java.io.DataInputStream;
import java.io.FileInputStream;

/**
 * The positions of a FrameDataFile's rows: the first row index, the frame range (min..max) and the (x, y)
 * of every row of every frame, read from its axis file.
 */
public class FrameAxis
{
	protected int firstIndex;
	protected int minIndex;
	protected int maxIndex;
	protected int rowCount;
	protected double[] x;
	protected double[] y;

	public FrameAxis(String path) throws Exception
	{
		DataInputStream in = new DataInputStream(new FileInputStream(path));
		try
		{
			firstIndex = in.readInt();
			minIndex = in.readInt();
			maxIndex = in.readInt();
			rowCount = in.readInt();
			int n = (maxIndex - minIndex + 1) * rowCount;
			x = new double[n];
			y = new double[n];
			for (int i = 0; i < n; i++)
			{
				x[i] = in.readDouble();
				y[i] = in.readDouble();
			}
		}
		finally
		{
			in.close();
		}
	}

	public double getX(int frame, int index)
	{
		// Frames are stored in order starting at minIndex. For example, with minIndex 10, rowCount
		// 4 and firstIndex 1, frame 12 index 3 reads slot 2*4 + 3 - 1 = 10.
		return x[(frame - minIndex) * rowCount + index - firstIndex];
	}

	public double getY(int frame, int index)
	{
		return y[(frame - minIndex) * rowCount + index - firstIndex];
	}

	public int getFirstIndex()
	{
		return firstIndex;
	}

	public int getMinIndex()
	{
		return minIndex;
	}

	public int getMaxIndex()
	{
		return maxIndex;
	}
}

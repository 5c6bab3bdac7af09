/*
 * open writes a 24-byte header, write appends raw records, and close ends the file. open must come
 * first, since out is null until then. getRatio reads back only the first 8 bytes and works on any
 * existing store without open.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * The processed-trace store of a TraceSet: a header (ratio, header size, record size, sample interval,
 * sample count), then the cached record of every trace written.
 */
public class TraceWriter
{
	protected String path;
	protected int recordSize;
	protected DataOutputStream out;

	public TraceWriter(String path)
	{
		this.path = path;
	}

	public boolean exists()
	{
		return new File(path).isFile();
	}

	/** The ratio the store was written with. */
	public double getRatio() throws Exception
	{
		DataInputStream in = new DataInputStream(new FileInputStream(path));
		try
		{
			return in.readDouble();
		}
		finally
		{
			in.close();
		}
	}

	public void open(double ratio, int headerSize, int recordSize, float sampleInterval, int sampleCount) throws Exception
	{
		this.recordSize = recordSize;
		// FileOutputStream starts the file empty, so an existing store at path is replaced.
		out = new DataOutputStream(new FileOutputStream(path));
		// Big-endian, as DataOutputStream writes: 8 bytes for the ratio, then four 4-byte values,
		// 24 bytes in all.
		out.writeDouble(ratio);
		out.writeInt(headerSize);
		out.writeInt(recordSize);
		out.writeFloat(sampleInterval);
		out.writeInt(sampleCount);
	}

	/** Appends the cached record of every row of the gather. */
	public void write(Table gather) throws Exception
	{
		for (int r = 0; r < gather.getRowCount(); r++)
		{
			// Writes exactly recordSize bytes from the start of each row's cache array; a shorter
			// array throws.
			out.write(gather.getRow(r).cache.array(), 0, recordSize);
		}
	}

	public void close() throws Exception
	{
		out.close();
	}
}

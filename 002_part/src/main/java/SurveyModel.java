/*
 * Reads a data set's shape in load, then one frame of samples on demand. load must succeed before
 * selectFrame, which turns the indices on axes three to five into a frame number, and before
 * getFrameData, which reads that frame. The properties file is scanned with a regular expression,
 * not parsed as XML, and the trace file is read as frames stored back to back.
 */
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A JavaSeis data set (a folder): its axis lengths and byte order from FileProperties.xml, and the frame of
 * traces chosen by its indices on the axes past the first two, read from its TraceFile (float samples).
 */
public class SurveyModel
{
	protected String path;
	protected long[] axisLengths = new long[0];
	protected ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;
	protected boolean loaded = false;
	protected long frameIndex = 0;

	public void load(String path)
	{
		// State is reset first, so a missing or unreadable file leaves loaded false.
		loaded = false;
		axisLengths = new long[0];
		this.path = path;
		try
		{
			File properties = new File(path, "FileProperties.xml");
			if (!properties.isFile())
				return;
			String text = new String(Files.readAllBytes(properties.toPath()), "UTF-8");
			String[] lengths = parameter(text, "AxisLengths").split("\\s+");
			axisLengths = new long[lengths.length];
			for (int i = 0; i < lengths.length; i++)
				axisLengths[i] = Long.parseLong(lengths[i]);
			// Anything but the exact text BIG_ENDIAN, a missing parameter included, gives
			// little-endian.
			byteOrder = parameter(text, "ByteOrder").equals("BIG_ENDIAN") ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN;
			loaded = true;
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}

	protected static String parameter(String text, String name)
	{
		// Finds the first element whose name attribute matches and captures its text up to the
		// next '<', trimmed: name="AxisLengths" type="long"> 100 48 10 < gives 100 48 10.
		Matcher m = Pattern.compile("name=\"" + name + "\"[^>]*>([^<]*)<").matcher(text);
		return m.find() ? m.group(1).trim() : "";
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public int getDimensionCount()
	{
		return axisLengths.length;
	}

	// the frame at these indices on the third, fourth and fifth axes
	public void selectFrame(int frame, int volume, int hypercube)
	{
		// Negative indices count as 0. With lengths 10 and 4 on axes three and four, frame 2,
		// volume 3 and hypercube 1 give 2 + 10 × (3 + 4 × 1) = 72. With fewer than four axes this
		// line throws.
		frameIndex = Math.max(0, frame) + axisLengths[2] * (Math.max(0, volume) + axisLengths[3] * Math.max(0, hypercube));
	}

	// the selected frame: one column for each trace, one row for each sample
	public DataTable getFrameData() throws Exception
	{
		int samples = (int) axisLengths[0];
		int traces = (int) axisLengths[1];
		MemTable table = new MemTable();
		for (int t = 0; t < traces; t++)
			table.addColumn(Integer.toString(t + 1), ColumnType.Float);
		for (int s = 0; s < samples; s++)
			table.addRow();
		byte[] bytes = new byte[samples * traces * 4];
		RandomAccessFile file = new RandomAccessFile(new File(path, "TraceFile"), "r");
		try
		{
			// With 1000 samples and 48 traces a frame is 192000 bytes, so frame 72 starts at byte
			// 13824000.
			file.seek(frameIndex * bytes.length);
			file.readFully(bytes);
		}
		finally
		{
			file.close();
		}
		ByteBuffer buffer = ByteBuffer.wrap(bytes).order(byteOrder);
		// Each trace's samples are contiguous in the file, so the outer loop runs over traces and
		// fills column t from row 0 down.
		for (int t = 0; t < traces; t++)
			for (int s = 0; s < samples; s++)
				table.setFloat(s, t, buffer.getFloat());
		return table;
	}
}

/*
 * Opens one input file by path: load reads its binary header into a SegyHeaderTableModel and
 * records the file size. The record size, record count, sample format and byte order all come from
 * that header afterwards. read then fetches chosen records, decoding trace headers through the
 * ColumnSet given by setColumns and samples by the header's format, so load and setColumns must
 * run before read.
 */
import java.io.File;
import java.io.RandomAccessFile;

/**
 * An input file of an import: a SEG-Y file, 3600 header bytes followed by its records.
 */
public class FileEntry
{
	protected String path;
	protected long size;
	protected boolean readable;
	protected SegyHeaderTableModel header = new SegyHeaderTableModel();

	// reads the binary header (bytes 3200-3600) of the file
	public void load(String path) throws Exception
	{
		this.path = path;
		File file = new File(path);
		readable = file.isFile() && file.canRead();
		size = file.length();
		// A missing, unreadable or too short file leaves the header at its defaults; isValid still
		// reports false because of the readable and size checks.
		if (!readable || size < 3600)
			return;
		byte[] bytes = new byte[400];
		RandomAccessFile in = new RandomAccessFile(file, "r");
		try {
			in.seek(3200);
			in.readFully(bytes);
		} finally {
			in.close();
		}
		header.loadHeader(bytes);
	}

	public boolean isReadable()
	{
		return readable;
	}

	public boolean isValid()
	{
		return readable && size >= 3600 && header.isFormatValid();
	}

	public SegyHeaderTableModel getHeader()
	{
		return header;
	}

	// the size of a record: a 240-byte trace header and the samples
	public int getRecordSize()
	{
		return header.traceBytes;
	}

	public int getRecordCount()
	{
		// Counts whole records after the 3600-byte start, so a trailing partial record is dropped,
		// and a zero record size gives 0 instead of dividing by zero. Example: a size of 16000
		// with 1240-byte records gives 12400 / 1240 = 10.
		return header.traceBytes > 0 ? (int)((size - 3600) / header.traceBytes) : 0;
	}

	public long getSize()
	{
		return size;
	}

	public String getPath()
	{
		return path;
	}

	// the filter file chosen for this file
	protected String filter;

	public void setFilter(String filter)
	{
		this.filter = filter;
	}

	protected ColumnSet columns = new ColumnSet();

	// the record layout of the trace headers that read decodes
	public void setColumns(ColumnSet columns)
	{
		this.columns = columns;
	}

	// reads the records of these indices (those inside the file) into the table: their trace headers
	// through the record layout, their samples into each record's buffer
	public void read(Table table, int[] indices, int count, boolean headers, boolean samples) throws Exception
	{
		if (headers)
			columns.configure(table.getSchema());
		// One buffer, in the header's byte order, is reused for every record, so each record is
		// decoded before the next read overwrites it.
		java.nio.ByteBuffer buffer = java.nio.ByteBuffer.allocate(getRecordSize()).order(header.byteOrder);
		RandomAccessFile in = new RandomAccessFile(path, "r");
		try {
			for (int i = 0; i < count; i++) {
				// Indices outside the file are skipped, so the table may get fewer rows than
				// count; count must not exceed indices.length.
				if (indices[i] < 0 || indices[i] >= getRecordCount())
					continue;
				// Long arithmetic keeps large offsets from overflowing int; index 2 with 1240-byte
				// records seeks to 3600 + 2480 = 6080.
				in.seek(3600L + (long) indices[i] * getRecordSize());
				in.readFully(buffer.array());
				Record record = table.addRow();
				if (headers)
					columns.decode(buffer, 0, record.getValues());
				if (samples) {
					// Samples start after the 240-byte trace header, and samplesPerTrace sets how
					// many are kept.
					float[] values = new float[header.samplesPerTrace];
					// IBM floats go through FloatCodec on a copy of the sample bytes, which
					// FloatCodec reads big-endian whatever the header's byte order.
					if (header.format == SegyFormat.IbmFloat)
						FloatCodec.decode(java.util.Arrays.copyOfRange(buffer.array(), 240, getRecordSize()), values);
					else
						for (int n = 0; n < values.length; n++)
							values[n] = sample(buffer, 240 + n * header.bytesPerSample);
					record.getBuffer().write(values, values.length);
					record.getBuffer().sampleInterval = header.sampleIntervalMs;
				}
			}
		} finally {
			in.close();
		}
	}

	// one sample in the file's format (IBM floats are decoded by FloatCodec)
	protected float sample(java.nio.ByteBuffer buffer, int at)
	{
		// Int8 is read as a signed byte; every other format, IEEE floats included, is read as a
		// 4-byte float in the buffer's order.
		switch (header.format) {
		case Int32:
			return buffer.getInt(at);
		case Int16:
			return buffer.getShort(at);
		case Int8:
			return buffer.get(at);
		default:
			return buffer.getFloat(at);
		}
	}
}

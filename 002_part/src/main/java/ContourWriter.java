/*
 * open must run before write: it builds the path from the project folder and the title, creates
 * any missing parent folders, and starts the file over with its header. Each write call then
 * reopens the file for appending, so several tables can be added one after another.
 */
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

/**
 * Writes tables of level records to a file in the project folder: a file header (levels, interval),
 * then per record a 240-byte header of the columns' values at their byte offsets and its level values.
 */
public class ContourWriter {
	public static final int HEADER_SIZE = 240;

	public String title;
	public float interval;
	public int levels;
	public ColumnSet columns;

	protected File file;

	public void open() throws Exception {
		file = new File(FileUtil.combine(ProjectContext.getInstance().getFolder(), title));
		file.getAbsoluteFile().getParentFile().mkdirs();
		DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
		try {
			out.writeInt(levels);
			out.writeFloat(interval);
		} finally {
			out.close();
		}
	}

	public void write(Table table) throws Exception {
		DataOutputStream out = new DataOutputStream(new FileOutputStream(file, true));
		try {
			// Allocated once and filled with zeros; every record writes the same offsets, so bytes
			// not covered by a column stay zero.
			ByteBuffer header = ByteBuffer.allocate(HEADER_SIZE);
			float[] samples = new float[levels];
			for (int r = 0; r < table.getRowCount(); r++) {
				Record record = table.getRow(r);
				header.clear();
				for (ColumnHeader column : columns.columns) {
					double value = record.getValues().getDouble(table.getSchema().getColumnIndex(column.label, column.name));
					// Absolute puts at the column's byte index; Float storage writes a 4-byte
					// float, and every other storage writes the value truncated to an int.
					if (column.storage == ColumnType.Float) header.putFloat(column.index, (float) value);
					else header.putInt(column.index, (int) value);
				}
				out.write(header.array());
				// Cleared before each read, so slots the read leaves alone are written as zeros
				// instead of the previous record's values.
				java.util.Arrays.fill(samples, 0);
				record.getBuffer().read(samples);
				for (int i = 0; i < levels; i++)
					out.writeFloat(samples[i]);
			}
		} finally {
			out.close();
		}
	}
}

/*
 * Turns each row of a column map into one fixed-size record and writes the records back to back to
 * the file at path. export looks up every item's column index once, then sizes the record to the
 * furthest byte that any placed item reaches. It reuses one buffer for all rows, so bytes that no
 * item covers stay zero and each record rewrites only the placed items' bytes.
 */
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Writes the rows of a data set to a binary file, one record per row: the value of each item's column
 * (element) is written as the item's type (Int: 4 bytes, Short: 2 bytes, Float: 4 bytes, big-endian) at the
 * item's byte position (value) in the record. Items without a position (negative) are left out.
 */
public class Exporter
{
	protected String path;
	protected ArrayList<ExportItem> items;

	public Exporter(String path, ArrayList<ExportItem> items)
	{
		this.path = path;
		this.items = items;
	}

	protected static int size(ColumnType type)
	{
		return type == ColumnType.Short ? 2 : 4;
	}

	public void export(ColumnMap data, ProgressListener area) throws Exception
	{
		int[] columns = new int[items.size()];
		int length = 0;
		for (int i = 0; i < items.size(); i++)
		{
			ExportItem item = items.get(i);
			columns[i] = data.indexOf(item.element);
			// Example: an Int at 8 and a Short at 20 give a length of 22; negative positions add
			// no bytes.
			if (item.bytePosition >= 0)
				length = Math.max(length, item.bytePosition + size(item.type));
		}
		ByteBuffer record = ByteBuffer.allocate(length);
		OutputStream out = new BufferedOutputStream(new FileOutputStream(path));
		try
		{
			for (int row = 0; row < data.getRowCount(); row++)
			{
				for (int i = 0; i < items.size(); i++)
				{
					ExportItem item = items.get(i);
					if (item.bytePosition < 0)
						continue;
					// An item whose element has no column (negative index) writes 0 in every
					// record.
					double value = columns[i] < 0 ? 0 : data.getDouble(row, columns[i]);
					if (item.type == ColumnType.Short)
						record.putShort(item.bytePosition, (short) value);
					else if (item.type == ColumnType.Float)
						record.putFloat(item.bytePosition, (float) value);
					else
						record.putInt(item.bytePosition, (int) value);
				}
				out.write(record.array());
				// Progress is reported every 10000 rows, starting with 0 percent at row 0.
				if (area != null && row % 10000 == 0)
					area.setProgress(100.0 * row / data.getRowCount());
			}
		}
		finally
		{
			out.close();
		}
	}
}

/*
 * Writes one sorted run for ExternalMergeSort. The constructor sorts the owner's first count
 * buffers in place by x, then y, and writes them to a new file whose path it keeps. Each record is
 * four big-endian ints followed by zero bytes up to owner.recordBytes, so recordBytes must be at
 * least 16.
 */
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Comparator;

/**
 * A sorted run of ExternalMergeSort: the first count sort buffers of its owner, sorted by (x, y) and
 * written as fixed-size records (x, y, index, id, then zeros) to the file runPrefix + name + index.
 */
public class Segment
{
	public String path;

	public Segment(ExternalMergeSort owner, String name, int index, int count) throws Exception
	{
		path = owner.runPrefix + name + index;
		// Sorting the subList reorders owner.buffers itself; entries past count are untouched.
		Collections.sort(owner.buffers.subList(0, count), new Comparator<SortBuffer>() {
			public int compare(SortBuffer a, SortBuffer b)
			{
				// Compares with < rather than subtraction, so extreme int keys order correctly.
				if (a.x != b.x) return a.x < b.x ? -1 : 1;
				return a.y < b.y ? -1 : (a.y == b.y ? 0 : 1);
			}
		});
		byte[] rest = new byte[owner.recordBytes - 16];
		DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(path)));
		try
		{
			for (int i = 0; i < count; i++)
			{
				SortBuffer b = owner.buffers.get(i);
				out.writeInt(b.x);
				out.writeInt(b.y);
				out.writeInt(b.index);
				out.writeInt(b.id);
				out.write(rest);
			}
		}
		finally
		{
			out.close();
		}
	}
}

/*
 * Holds one merge output's state: owning sort, record count, file, path and write buffer; only
 * owner is set here, the rest start null or 0.
 */
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/**
 * The file ExternalMergeSort merges runs into, with its write buffer and the records buffered.
 */
public class OutputRun
{
	protected ExternalMergeSort owner;
	public int count;
	public RandomAccessFile file;
	public String path;
	public ByteBuffer buffer;

	public OutputRun(ExternalMergeSort owner)
	{
		this.owner = owner;
	}
}

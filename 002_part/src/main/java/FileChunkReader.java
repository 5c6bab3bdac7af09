/*
 * Loads one sorted run from a file into a reusable buffer, one block of records per call, for an
 * external merge sort. The caller sets path, total, offset and buffer before calling readChunk.
 * Each call reads up to the owner's runBufferRecords records starting at offset, then advances
 * offset. pos resets to 0 so the consumer starts at the head of the new block, and count holds how
 * many records were loaded; 0 means the run is used up or the read failed.
 */
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public class FileChunkReader
{
	final ExternalMergeSort owner;
	public RandomAccessFile file;
	public String path;
	public int total;
	public int offset;
	public int count;
	public int pos;
	public ByteBuffer buffer;

	// XOR-decodes an embedded string constant with a repeating five-value key
	private final static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 26;
				break;
			case 1:
				key = 106;
				break;
			case 2:
				key = 125;
				break;
			case 3:
				key = 100;
				break;
			default:
				key = 29;
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return (new String(chars)).intern();
	}

	private static final String mode = decode("");

	protected FileChunkReader(ExternalMergeSort owner)
	{
		this.owner = owner;
	}
	public void readChunk()
	{
		try
		{
			this.pos = 0;
			this.count = (this.total - this.offset);
			this.count = Math.min(this.count, this.owner.runBufferRecords);
			if (this.count < 1)
				return;
			this.file = new RandomAccessFile(this.path, mode);
			// offset counts records, not bytes: offset 10 with 16-byte records seeks to byte 160.
			this.file.seek(this.offset * this.owner.recordBytes);
			this.file.read(this.buffer.array(), 0, this.count * this.owner.recordBytes);
			this.file.close();
			this.offset = (this.offset + this.count);
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
			this.count = 0;
			try { if (this.file != null) this.file.close(); } catch (Exception ce) { ErrorLogger.log(ce); }
		}
	}
}

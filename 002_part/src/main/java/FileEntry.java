import java.io.File;

/**
 * An input file of an import: a SEG-Y file, 3600 header bytes followed by its records.
 */
public class FileEntry
{
	protected String path;
	protected long size;
	protected boolean readable;

	public void load(String path) throws Exception
	{
		this.path = path;
		File file = new File(path);
		readable = file.isFile() && file.canRead();
		size = file.length();
	}

	public boolean isReadable()
	{
		return readable;
	}

	public boolean isValid()
	{
		return readable && size >= 3600;
	}

	public long getSize()
	{
		return size;
	}

	public String getPath()
	{
		return path;
	}
}

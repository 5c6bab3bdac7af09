/*
 * Checks an export target before writing. isReadable and checkFormat both need setFile first, and
 * checkFormat sets message to the path when the file to append to is not a valid SEG-Y file.
 */
import java.io.File;

/**
 * The output file of an export, a SEG-Y file: it can be written where it can be read or created, and
 * appending to it needs a SEG-Y file that is there already (message says which file failed).
 */
public class FileDriver
{
	public static String[] extensions = { "sgy", "segy" };

	public String message = "";
	protected String path;

	public void setFile(String path)
	{
		this.path = path;
	}

	public boolean isReadable()
	{
		File file = new File(path);
		File folder = file.getAbsoluteFile().getParentFile();
		// An existing file needs read access; a new file needs its parent folder to exist.
		return file.exists() ? file.canRead() : folder != null && folder.isDirectory();
	}

	public boolean checkFormat(boolean append) throws Exception
	{
		if (!append)
			return true;
		FileEntry entry = new FileEntry();
		entry.load(path);
		if (!entry.isValid())
			message = path;
		return entry.isValid();
	}
}

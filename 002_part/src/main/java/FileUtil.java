/*
 * Thin static wrappers over java.io.File and java.nio.file for checking, deleting, copying,
 * joining and listing paths. exists, isFile and isValidPath answer false for null, and only copy
 * reports failure by throwing.
 */
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

/**
 * File and path helpers.
 */
public class FileUtil
{
	public static boolean exists(String path)
	{
		return path != null && new File(path).exists();
	}

	public static boolean isFile(String path)
	{
		return path != null && new File(path).isFile();
	}

	public static void delete(String path)
	{
		// Returns nothing, so a caller that needs to know whether the file is gone must check
		// exists afterwards.
		if (path != null) new File(path).delete();
	}

	public static String combine(String folder, String name)
	{
		return new File(folder, name).getPath();
	}

	public static void ensureDirectory(String path)
	{
		new File(path).mkdirs();
	}

	public static String getName(String path)
	{
		return new File(path).getName();
	}

	public static boolean isValidPath(String path)
	{
		// Blank paths are refused; for any other path Paths.get checks only the syntax, not
		// whether the path exists.
		if (path == null || path.trim().length() == 0) return false;
		try
		{
			Paths.get(path);
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	public static void copy(String from, String to) throws Exception
	{
		// An existing target is replaced; a missing source throws.
		Files.copy(Paths.get(from), Paths.get(to), StandardCopyOption.REPLACE_EXISTING);
	}

	public static String resolvePath(String folder, String path, boolean absolute)
	{
		File file = new File(path);
		// An absolute path ignores folder and a relative one is joined to it, so folder a with
		// path b/c gives a/b/c.
		if (!file.isAbsolute()) file = new File(folder, path);
		return absolute ? file.getAbsolutePath() : file.getPath();
	}

	public static ArrayList<String> list(String folder, boolean directories, boolean fullPaths)
	{
		ArrayList<String> names = new ArrayList<String>();
		File[] files = new File(folder).listFiles();
		// listFiles gives null when folder is not a directory or cannot be read, and the result is
		// then empty.
		if (files == null) return names;
		for (File file : files)
		{
			// Keeps only folders when directories is true, and only other entries when it is
			// false.
			if (file.isDirectory() != directories) continue;
			names.add(fullPaths ? file.getPath() : file.getName());
		}
		return names;
	}
}

/*
 * Keeps one folder that every dialog in the program shares, so each file dialog opens where the
 * last one ended. prepare points a chooser at that folder and finish records the folder of the
 * chosen file. chooseFile and chooseSaveFile wrap one dialog between the two and give its absolute
 * path, or null on cancel.
 */
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * File dialogs that open in the folder used last.
 */
public class FileChooser
{
	protected static File lastFolder = null;

	public static void prepare(JFileChooser chooser)
	{
		// Until a dialog has finished once, the chooser keeps its own starting folder.
		if (lastFolder != null) chooser.setCurrentDirectory(lastFolder);
	}

	public static void finish(JFileChooser chooser)
	{
		File file = chooser.getSelectedFile();
		// A chosen folder is kept as it is; for a file its parent is kept, so /data/a.sgy stores
		// /data.
		if (file != null) lastFolder = file.isDirectory() ? file : file.getParentFile();
	}

	public static String chooseFile(String title, FileNameExtensionFilter filter)
	{
		JFileChooser chooser = new JFileChooser();
		prepare(chooser);
		chooser.setDialogTitle(title);
		if (filter != null) chooser.setFileFilter(filter);
		if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) return null;
		finish(chooser);
		return chooser.getSelectedFile().getAbsolutePath();
	}

	public static String chooseSaveFile(String title)
	{
		JFileChooser chooser = new JFileChooser();
		prepare(chooser);
		chooser.setDialogTitle(title);
		if (chooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) return null;
		finish(chooser);
		return chooser.getSelectedFile().getAbsolutePath();
	}
}

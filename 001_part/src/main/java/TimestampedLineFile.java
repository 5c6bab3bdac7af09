/*
 * Keeps a text file's lines in memory. The constructor loads them if the file exists, and callers
 * add plain, time-stamped or marked lines. fillModel copies the lines into a Swing list model, and
 * saveToFile rewrites the whole file from the list. Nothing reaches disk until saveToFile runs,
 * and it writes to the path given at construction even if no file existed there at load.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.DefaultListModel;

public class TimestampedLineFile
{
	protected String filePath;
	protected ArrayList<String> lines;

	private static final String[] strings = { decode(""), decode("") };

	// Decodes an XOR-masked string constant
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		int i = 0;

		if(chars.length > 0) do
		{
			int mask;

			switch (i % 5)
			{
				case 0:
					mask = 93;
					break;
				case 1:
					mask = 64;
					break;
				case 2:
					mask = 59;
					break;
				case 3:
					mask = 87;
					break;
				default:
					mask = 124;
					break;
			}

			chars[i] = (char) (chars[i] ^ mask);
			i++;
		}
		while (i < chars.length);

		return(new String(chars).intern());
	}

	public TimestampedLineFile(String path)
	{
		// The list is created before the try, so it exists even when the file is absent or loading
		// fails.
		lines = new ArrayList<String>();

		try
		{
			filePath = path;

			if (!FileUtil.exists(filePath))
			{
				return;
			}

			BufferedReader br = new BufferedReader(new FileReader(filePath));

			String ln = br.readLine();

			while (ln != null)
			{
				lines.add(ln);

				ln = br.readLine();

				// Reading stops when DataTable.aborted is set, leaving only the lines read so far.
				if (DataTable.aborted)
				{
					break;
				}
			}

			br.close();
		}
		catch (Exception err)
		{
			ErrorLogger.log(err);
		}
	}

	public void fillModel(DefaultListModel<String> model)
	{
		try
		{
			// Clearing first makes the model mirror the list rather than pile up repeated copies.
			model.clear();

			for (String ln : lines)
			{
				model.addElement(ln);

				if (DataTable.aborted)
				{
					break;
				}
			}
		}
		catch (Exception err)
		{
			ErrorLogger.log(err);
		}
	}

	public String getFilePath()
	{
		return(filePath);
	}

	public void addLine(String ln)
	{
		try
		{
			lines.add(ln);
		}
		catch (Exception err)
		{
			ErrorLogger.log(err);
		}
	}

	public void addTimestampedLine(String ln)
	{
		try
		{
			String dt = (new Date()).toString();

			// A stamped line is the current Date text, the first separator string, then the
			// caller's text.
			ln = dt + strings[0] + ln;

			lines.add(ln);
		}
		catch (Exception err)
		{
			ErrorLogger.log(err);
		}
	}

	public void addMarkedLine(String ln)
	{
		try
		{
			String dt = (new Date()).toString();

			ln = dt + strings[0] + ln;

			// The second string is added as its own line ahead of the stamped one, so each marked
			// entry takes two lines.
			lines.add(strings[1]);
			lines.add(ln);
		}
		catch (Exception err)
		{
			ErrorLogger.log(err);
		}
	}

	public void saveToFile()
	{
		try
		{
			// FileWriter truncates the file, so the saved file holds just the lines in memory; a
			// failure is logged and not reported to the caller.
			BufferedWriter bw = new BufferedWriter(new FileWriter(filePath));

			for (String ln : lines)
			{
				bw.write(ln);
				bw.newLine();

				if (DataTable.aborted)
				{
					break;
				}
			}

			bw.close();
		}
		catch (Exception err)
		{
			ErrorLogger.log(err);
		}
	}
}

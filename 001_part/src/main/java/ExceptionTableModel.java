/*
 * Presents an exception's stack trace as a Swing table, with one row per stack frame and four
 * columns for class, file, line number and method. The constructor keeps the exception, the
 * capture time as text, and the frames. Every accessor treats a null frame array as an empty
 * table, and out-of-range cells yield an empty string rather than throwing.
 */
import java.util.Date;

import javax.swing.table.AbstractTableModel;

public class ExceptionTableModel extends AbstractTableModel
{
	public Exception error;
	public String timestamp;
	protected StackTraceElement[] stackTrace;

	/**
	 * Column headers, decoded once when the class loads; getColumnName picks them by index, not in
	 * array order.
	 */
	private static final String[] strings = { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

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
					mask = 52;
					break;
				case 1:
					mask = 19;
					break;
				case 2:
					mask = 124;
					break;
				case 3:
					mask = 61;
					break;
				default:
					mask = 107;
					break;
			}

			chars[i] = (char) (chars[i] ^ mask);
			i++;
		}
		while (i < chars.length);

		return(new String(chars).intern());
	}

	/**
	 * A null argument makes getStackTrace throw inside the try, so the frame array stays null and
	 * the model reports zero rows and columns.
	 */
	public ExceptionTableModel(Exception err)
	{
		try
		{
			error = err;

			timestamp = (new Date()).toString();
			stackTrace = err.getStackTrace();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public StackTraceElement[] getStackTrace()
	{
		return(stackTrace);
	}

	@Override
	public int getRowCount()
	{
		if (stackTrace == null)
		{
			return(0);
		}

		return(stackTrace.length);
	}

	@Override
	public int getColumnCount()
	{
		if (stackTrace == null)
		{
			return(0);
		}

		// The count is fixed at four to match the four branches in getValueAt.
		return(4);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		try
		{
			if (stackTrace == null)
			{
				return("");
			}

			if ((rowIndex < 0) || (rowIndex >= getRowCount()))
			{
				return("");
			}

			if ((columnIndex < 0) || (columnIndex >= getColumnCount()))
			{
				return("");
			}

			if (columnIndex == 0)
			{
				return(stackTrace[rowIndex].getClassName());
			}
			else if (columnIndex == 1)
			{
				return(stackTrace[rowIndex].getFileName());
			}
			else if (columnIndex == 2)
			{
				// The line number is turned into text, so a frame without line information shows
				// as a negative number such as -1, or -2 for a native method.
				return(Integer.toString(stackTrace[rowIndex].getLineNumber()));
			}
			else if (columnIndex == 3)
			{
				return(stackTrace[rowIndex].getMethodName());
			}

			return("");
		}
		catch (Exception err)
		{
			err.printStackTrace();
		}

		return("");
	}

	@Override
	public String getColumnName(int column)
	{
		try
		{
			if (column == 0)
			{
				return(strings[2]);
			}
			else if (column == 1)
			{
				return(strings[1]);
			}
			else if (column == 2)
			{
				return(strings[4]);
			}
			else if (column == 3)
			{
				return(strings[0]);
			}

			// Any column index outside 0..3 falls back to the sixth header.
			return(strings[5]);
		}
		catch (Exception err)
		{
			err.printStackTrace();
		}

		return(strings[3]);
	}
}

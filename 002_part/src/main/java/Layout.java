/*
 * Holds elements as (r, q) pairs numbered from 1, read from and written to a text file. evaluate
 * copies one element's pair into rValue and qValue. assignElements calls evaluate over every
 * element to bin the rows of a table, so it also leaves those fields changed.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;

/**
 * A layout of elements (layers) numbered from 1, kept in a text file with one line per element: its r and
 * q values (the top and the bottom of the element), the same at every point.
 */
public class Layout
{
	// flow flag read by the loops of Optimizer: nothing sets it, it stays 0
	public static int flag;

	protected ArrayList<double[]> elements = new ArrayList<double[]>();
	protected ActivityLog log;

	// the values of the element evaluated last
	public double rValue;
	public double qValue;

	public void load(String path) throws Exception
	{
		// Cleared first, so a failed parse leaves only the elements read before the bad line.
		elements.clear();
		BufferedReader reader = new BufferedReader(new FileReader(path));
		try
		{
			for (String line = reader.readLine(); line != null; line = reader.readLine())
			{
				ArrayList<String> parts = NameValidator.tokenize(line);
				// Lines with fewer than two tokens are skipped and extra tokens are ignored; a
				// non-numeric token throws NumberFormatException out of load.
				if (parts.size() >= 2)
					elements.add(new double[] { Double.parseDouble(parts.get(0)), Double.parseDouble(parts.get(1)) });
			}
		}
		finally
		{
			reader.close();
		}
	}

	public void save(String path) throws Exception
	{
		BufferedWriter writer = new BufferedWriter(new FileWriter(path));
		try
		{
			for (double[] element : elements)
			{
				// Doubles are written in Java's default text form, which load parses back to the
				// same values.
				writer.write(element[0] + " " + element[1]);
				writer.newLine();
			}
		}
		finally
		{
			writer.close();
		}
	}

	public int getElementCount()
	{
		return elements.size();
	}

	public boolean isDefined(int element)
	{
		// Numbering starts at 1, so both 0 and getElementCount() + 1 fall outside.
		return element >= 1 && element <= elements.size();
	}

	// sets rValue and qValue to the element's values at (x, y); false where the element is not defined
	public boolean evaluate(int element, double x, double y)
	{
		// x and y do not affect the result.
		if (!isDefined(element))
			return false;
		rValue = elements.get(element - 1)[0];
		qValue = elements.get(element - 1)[1];
		return true;
	}

	// writes into the column of each row of the table the element whose [r, q) holds the row's pick time (0: none)
	public void assignElements(Table table, String column)
	{
		// Each call adds a new Int column, and its index c is used for every row.
		int c = table.getSchema().addColumn("", column, ColumnType.Int);
		for (int row = 0; row < table.getRowCount(); row++)
		{
			Record record = table.getRow(row);
			int element = 0;
			// The loop stops at the first match, so overlapping elements resolve to the lower
			// number. Example: with [0, 10) and [10, 20) and pick 10, element 1 fails because 10 <
			// 10 is false, and element 2 is written.
			for (int e = 1; e <= elements.size() && element == 0; e++)
			{
				// Called for its side effect of overwriting rValue and qValue.
				evaluate(e, 0, 0);
				if (record.getPick().value >= rValue && record.getPick().value < qValue)
					element = e;
			}
			record.getValues().setInt(c, element);
		}
	}

	public void setLog(ActivityLog log)
	{
		// The log is only stored here; no method of this class writes to it.
		this.log = log;
	}
}

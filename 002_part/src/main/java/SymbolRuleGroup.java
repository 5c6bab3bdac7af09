/*
 * Rules are kept in the order they were added, and apply tries them in that order, so the earlier
 * rule wins where ranges overlap. Because max is excluded, with rules (0, 10, 1) and (10, 20, 2) a
 * value of 10 becomes 2 and a value of 20 stays 20.
 */
import java.util.ArrayList;

/**
 * The symbol rules of a project: a rule (min, max, value) gives the value of a field in [min, max).
 */
public class SymbolRuleGroup
{
	protected ArrayList<double[]> rules = new ArrayList<double[]>();

	/** Sets the field (columns of that name) of each row to the value of the first rule that holds it. */
	public void apply(Table table, String field, boolean hiddenToo)
	{
		Schema schema = table.getSchema();
		for (int r = 0; r < table.getRowCount(); r++)
		{
			Record record = table.getRow(r);
			if (record.hidden && !hiddenToo)
			{
				continue;
			}
			for (int c = 0; c < schema.getColumnCount(); c++)
			{
				// Every column with that name is rewritten, not just the first.
				if (!schema.names.get(c).equals(field))
				{
					continue;
				}
				double v = record.getValues().getDouble(c);
				for (double[] rule : rules)
				{
					if (v >= rule[0] && v < rule[1])
					{
						record.getValues().setDouble(c, rule[2]);
						break;
					}
				}
			}
		}
	}
}

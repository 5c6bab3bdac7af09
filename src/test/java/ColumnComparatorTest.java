/*
 * Sorts three table records by the double in one column and checks ascending order. The column
 * index is set through the comparator's public field before sorting.
 */
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;

public class ColumnComparatorTest
{
	@Test
	public void sortsRowsByColumn()
	{
		Table t = new Table();
		int c = t.getSchema().addColumn("g", "z", ColumnType.Double);
		double[] values = { 3, 1, 2 };
		ArrayList<Record> rows = new ArrayList<Record>();
		for (double v : values)
		{
			Record r = t.addRow();
			r.getValues().setDouble(c, v);
			rows.add(r);
		}
		ColumnComparator cmp = new ColumnComparator();
		cmp.column = c;
		// The input 3, 1, 2 must come out as 1, 2, 3.
		Collections.sort(rows, cmp);
		assertEquals(1.0, rows.get(0).getValues().getDouble(c), 0);
		assertEquals(3.0, rows.get(2).getValues().getDouble(c), 0);
	}
}

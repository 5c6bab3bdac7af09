/*
 * Sets up two model records, id 7 with 100 and id 8 with 5000, and an upper table of two new rows
 * indexed by those ids. Raising by 10 percent must change only the row whose value is in range.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class TimedGaugeTaskTest
{
	@Test
	public void raisesUpperLayerValuesByThePercentage() throws Exception
	{
		// the hidden column names are blank: one column "" holds both model values
		LayerModel.records = new Table();
		LayerModel.records.getSchema().addColumn("", "", ColumnType.Double);
		Record inside = LayerModel.records.addRow();
		inside.id = 7;
		inside.getValues().setDouble(0, 100.0);
		Record outside = LayerModel.records.addRow();
		outside.id = 8;
		outside.getValues().setDouble(0, 5000.0);
		ProjectContext app = ProjectContext.getInstance();
		app.upperTable = new MemTable();
		app.upperTable.addColumn("", ColumnType.Double);
		app.upperTable.addRow();
		app.upperTable.addRow();
		// The index maps record id 7 to upper row 0 and id 8 to row 1; this is how each record
		// reaches the row it writes.
		app.upperIndex = new Index();
		app.upperIndex.put(7, 0);
		app.upperIndex.put(8, 1);

		TimedGaugeTask task = new TimedGaugeTask();
		task.percentSetting.setText("10");
		task.adjustUpperLayer();

		// 100 + 10% of 100; values outside (-3000, 3000) are left alone
		assertEquals(110.0, app.upperTable.getDouble(0, 0), 1e-9);
		// 5000 is outside the range, so row 1 keeps the 0 of a new row.
		assertEquals(0.0, app.upperTable.getDouble(1, 0), 1e-9);
	}
}

/*
 * Forwards counts, column names and cell text to the DataTable on every call, so the grid shows
 * its current contents. A name or cell whose lookup throws is logged and returned as null, which
 * JTable shows as empty.
 */
import javax.swing.table.AbstractTableModel;

/**
 * Shows a DataTable in a JTable: one column for each of its columns, its cells as text.
 */
public class SurveyTableModel extends AbstractTableModel
{
	protected DataTable table;

	public SurveyTableModel(DataTable table)
	{
		this.table = table;
	}

	public int getRowCount()
	{
		return table.getRowCount();
	}

	public int getColumnCount()
	{
		return table.getColumnCount();
	}

	public String getColumnName(int column)
	{
		try {
			return table.getColumnName(column);
		} catch (Exception e) {
			ErrorLogger.log(e);
			return null;
		}
	}

	public Object getValueAt(int row, int column)
	{
		try {
			return table.getText(row, column);
		} catch (Exception e) {
			ErrorLogger.log(e);
			return null;
		}
	}
}

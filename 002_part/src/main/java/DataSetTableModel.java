/*
 * Presents a DataSet's records as a three-column, fully editable Swing table showing name, type
 * and enabled flag. Reads and writes go straight to the DataRecord at the row index, so an edit
 * changes the data set's own records.
 */
import javax.swing.table.AbstractTableModel;

/**
 * The records of a data set as table rows: name, kind and whether each is enabled, all editable.
 */
public class DataSetTableModel extends AbstractTableModel
{
	protected static final String[] COLUMNS = { "Name", "Type", "Enabled" };

	protected DataSet dataSet;

	public DataSetTableModel(DataSet dataSet)
	{
		this.dataSet = dataSet;
	}

	@Override
	public int getRowCount()
	{
		return dataSet.getRecordCount();
	}

	@Override
	public int getColumnCount()
	{
		return COLUMNS.length;
	}

	@Override
	public String getColumnName(int column)
	{
		return COLUMNS[column];
	}

	@Override
	public Class<?> getColumnClass(int column)
	{
		// Column 0 is String, column 1 is ColumnType2 and any other column is Boolean, so JTable
		// picks matching editors and renderers, such as a check box for the flag.
		return column == 0 ? String.class : column == 1 ? ColumnType2.class : Boolean.class;
	}

	@Override
	public boolean isCellEditable(int row, int column)
	{
		return true;
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		DataRecord record = dataSet.getRecord(row);
		if (column == 0) return record.name;
		if (column == 1) return record.type;
		// Any column other than 0 and 1 returns the enabled flag.
		return record.enabled;
	}

	@Override
	public void setValueAt(Object value, int row, int column)
	{
		DataRecord record = dataSet.getRecord(row);
		if (column == 0) record.name = (String)value;
		if (column == 1) record.type = (ColumnType2)value;
		if (column == 2) record.enabled = (Boolean)value;
		// Only the edited cell is reported as changed, not the whole row.
		fireTableCellUpdated(row, column);
	}
}

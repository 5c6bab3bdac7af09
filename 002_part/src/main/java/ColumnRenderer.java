/*
 * Draws each cell with this one shared component; only its state changes from call to call.
 */
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a true/false cell as a check box.
 */
public class ColumnRenderer extends JCheckBox implements TableCellRenderer
{
	public ColumnRenderer()
	{
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// A null or non-Boolean value shows as unticked.
		setSelected(Boolean.TRUE.equals(value));
		// The background follows the row selection, so ticked cells in selected rows still look
		// selected.
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		return this;
	}
}

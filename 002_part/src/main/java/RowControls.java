/*
 * Groups the five Swing controls of one row of a RecordListDialog so that setRowVisible can show
 * or hide the whole row together. The controls start empty; this class neither lays them out nor
 * listens to them.
 */
import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * The controls of one row of a RecordListDialog: a remove button, the source, element and type combos
 * and the value field.
 */
public class RowControls
{
	/**
	 * The dialog this row belongs to, fixed at construction.
	 */
	protected final RecordListDialog owner;
	public JButton removeButton = new JButton();
	public SelectionComboBox sourceCombo = new SelectionComboBox();
	public SelectionComboBox elementCombo = new SelectionComboBox();
	public SelectionComboBox typeCombo = new SelectionComboBox();
	public JTextField valueField = new JTextField("");

	public RowControls(RecordListDialog owner)
	{
		this.owner = owner;
	}

	public void setRowVisible(boolean visible)
	{
		removeButton.setVisible(visible);
		sourceCombo.setVisible(visible);
		elementCombo.setVisible(visible);
		typeCombo.setVisible(visible);
		valueField.setVisible(visible);
	}
}

/*
 * Adds an EditingStopListener to the box when the editor is built, and widens fireEditingStopped
 * to public so code outside the editor can call it.
 */
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;

/**
 * A check box cell editor that stops editing as soon as the box is clicked.
 */
public class CheckBoxCellEditor extends DefaultCellEditor
{
	public CheckBoxCellEditor(JCheckBox checkBox)
	{
		super(checkBox);
		checkBox.addActionListener(new EditingStopListener(this));
	}

	public void fireEditingStopped()
	{
		super.fireEditingStopped();
	}
}

/*
 * Forwards every action event to the held CheckBoxCellEditor by calling fireEditingStopped, which
 * ends the current edit.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditingStopListener implements ActionListener {
    final CheckBoxCellEditor editor;
    EditingStopListener(CheckBoxCellEditor editor) { this.editor = editor; }
    @Override
    public void actionPerformed(ActionEvent e) {
      editor.fireEditingStopped();
    }
}

/*
 * Builds and shows a modal dialog inside its constructor, so the constructor returns only once the
 * dialog is disposed. After that, the caller reads completed and the getters. The top area holds
 * the source selector, one radio button per SegyFormat except INVALID, the units and scale fields
 * and a check box. The centre table lists name and path rows, and the buttons sit below. Cancel or
 * closing the window leaves completed false.
 */
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

/**
 * The import of several projects at once: a table of project names and files (+ adds a row for each
 * file chosen), with the source, format, units and scale they are imported with. It is shown when it
 * is created and completed when the user finishes it with at least one row.
 */
public class ImportSettingsWizard implements ActionListener
{
	public boolean completed = false;

	protected DefaultTableModel rows = new DefaultTableModel(new Object[] { ProjectLauncher.STRINGS[40], ProjectLauncher.STRINGS[39] }, 0);
	protected OptionSelectPanel sourceSelector = new OptionSelectPanel(3, null);
	protected ButtonGroup formatGroup = new ButtonGroup();
	protected JRadioButton format;
	protected JTextField unitsField = new JTextField();
	protected JTextField scaleField = new JTextField("1");
	protected JCheckBox enabledCheck = new JCheckBox();
	protected JButton addButton = new JButton("+");
	protected JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
	protected JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
	/**
	 * Modal and without an owner frame, so setVisible(true) in the constructor blocks until
	 * dispose.
	 */
	protected JDialog dialog = new JDialog((Frame)null, true);

	public ImportSettingsWizard()
	{
		try {
			FormPanel options = new FormPanel(Orientation.Vertical, 3, null);
			options.addComponent(sourceSelector, 0);
			FormPanel formats = options.addPanel(Orientation.Horizontal, 3, null, 0);
			for (SegyFormat f : SegyFormat.values()) {
				if (f == SegyFormat.INVALID)
					continue;
				// Only the first listed format starts selected, because format is still null until
				// it is set just below.
				JRadioButton button = new JRadioButton(f.name(), format == null);
				formatGroup.add(button);
				formats.addComponent(button, 0);
				button.addActionListener(this);
				if (format == null)
					format = button;
			}
			options.addComponent(unitsField, 0);
			options.addComponent(scaleField, 0);
			options.addComponent(enabledCheck, 0);
			FormPanel buttons = new FormPanel(Orientation.Horizontal, 3, null);
			buttons.addComponent(addButton, 0);
			buttons.addComponent(okButton, 0);
			buttons.addComponent(cancelButton, 0);
			addButton.addActionListener(this);
			okButton.addActionListener(this);
			cancelButton.addActionListener(this);

			dialog.getContentPane().add(options, BorderLayout.NORTH);
			dialog.getContentPane().add(new JScrollPane(new JTable(rows)), BorderLayout.CENTER);
			dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setSize(650, 500);
			dialog.setLocationRelativeTo(null);
			dialog.setVisible(true);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		try {
			// Any source other than the three buttons is taken to be a format radio button, the
			// only other component given this listener.
			if (e.getSource() == addButton) {
				JFileChooser chooser = new JFileChooser();
				FileChooser.prepare(chooser);
				chooser.setMultiSelectionEnabled(true);
				// Cancelling the chooser adds nothing and skips FileChooser.finish.
				if (chooser.showOpenDialog(dialog) != JFileChooser.APPROVE_OPTION)
					return;
				FileChooser.finish(chooser);
				for (File file : chooser.getSelectedFiles())
					rows.addRow(new Object[] { NameValidator.sanitize(file.getName()), file.getAbsolutePath() });
			} else if (e.getSource() == okButton) {
				// With no rows, OK does nothing and the dialog stays open.
				if (rows.getRowCount() < 1)
					return;
				completed = true;
				dialog.dispose();
			} else if (e.getSource() == cancelButton)
				dialog.dispose();
			else
				format = (JRadioButton)e.getSource();
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	// the rows as a table of two text columns, named as ProjectLauncher looks them up
	public DataTable loadTable() throws Exception
	{
		DataTable table = new MemTable();
		int colName = table.addColumn(rows.getColumnName(0), ColumnType.Text);
		int colFile = table.addColumn(rows.getColumnName(1), ColumnType.Text);
		for (int r = 0; r < rows.getRowCount(); r++) {
			int row = table.addRow();
			// String.valueOf turns a null cell into the text "null".
			table.setText(row, colName, String.valueOf(rows.getValueAt(r, 0)));
			table.setText(row, colFile, String.valueOf(rows.getValueAt(r, 1)));
		}
		return table;
	}

	// the selected source option
	public JRadioButton getSource()
	{
		// Reports the alternate option only when it is selected, and the default option otherwise,
		// even if neither is selected.
		return sourceSelector.alternateOption.isSelected() ? sourceSelector.alternateOption : sourceSelector.defaultOption;
	}

	public JRadioButton getFormat()
	{
		return format;
	}

	public String getUnits()
	{
		return unitsField.getText();
	}

	public boolean isEnabled()
	{
		return enabledCheck.isSelected();
	}

	public float getScale()
	{
		// Parsed anew from the field's text on every call and narrowed to float.
		return (float)NumberParser.parse(scaleField, 1, 0, Float.MAX_VALUE);
	}
}

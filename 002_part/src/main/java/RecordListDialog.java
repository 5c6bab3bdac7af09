/*
 * A modal dialog for editing a list of ExportItem records that are stored in a comma-separated
 * file and then passed to an Exporter. The items list is the model, and a fixed grid of 25
 * RowControls shows it: row i edits items.get(i), and only the first items.size() rows are
 * visible. Every edit made in a row is written back into items and saved to the file at once, so
 * the file always follows the dialog. The constructor builds the form and loads the file from the
 * remembered path. open() must then fetch the column-name lists before the element combos can
 * offer choices.
 */
import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * dialog for editing a list of export records,
 * the list is kept in a comma separated file
 */
public class RecordListDialog extends JDialog implements
		ValueListener, ActionListener, ProgressListener
{

	/**
	 * The model; index i is paired with rows.get(i), so only the first 25 items can have controls.
	 */
	public ArrayList<ExportItem> items = new ArrayList<>();
	protected ArrayList<RowControls> rows = new ArrayList<>();
	/**
	 * Export target chosen by the user; its path is remembered in Prefs under labels[0] by
	 * runExport.
	 */
	protected FileChooserField pathField;
	protected JButton saveButton;
	protected JButton chooseSaveButton;
	protected JButton loadButton;
	/**
	 * Path of the record file itself; read-only here and changed only by the choose-save and load
	 * buttons.
	 */
	protected JTextField pathText = new JTextField("");
	protected ProjectContext project;
	protected JButton addButton = new JButton(labels[12]);
	protected JButton cancelButton = new JButton(labels[10]);
	protected JButton okButton = new JButton(labels[11]);
	/**
	 * Element choices per data source, filled by open() and picked by populateOptions.
	 */
	protected ArrayList<String> firstOptions;
	protected ArrayList<String> secondOptions;
	protected ArrayList<String> defaultOptions;

	public RecordListDialog()
	{
		try
	    {
		    project = ProjectContext.getInstance();
			getContentPane().setLayout(new BorderLayout());
			FormPanel form = new FormPanel(Orientation.Vertical, 3, null);
			pathField = new FileChooserField(true, false, 0, labels[17], this);
			form.addComponent(pathField, 0);
			FormPanel pathForm = form.addPanel(0, labels[20], 0);
			pathForm.addComponent(pathText, 10);
			pathText.setEditable(false);
			saveButton = pathForm.addButton(labels[9], this, 0);
			chooseSaveButton = pathForm.addButton(labels[13], this, 0);
			loadButton = pathForm.addButton(labels[5], this, 0);
			// Default record-file path is a name under the application data folder, used when
			// Prefs holds no saved path under labels[16].
			String dir = AppContext.getInstance().getDataFolder() + "" + labels[4];
			String defaultPath = Prefs.get(labels[16], dir);
			pathText.setText(defaultPath);
			String defaultInput = Prefs.get(labels[0], "");
			pathField.setPath(defaultInput);
			FormPanel buttonForm = form.addPanel(3, null, 0);
			// Replaces the field-initialised button, so the instance compared in actionPerformed
			// is the one actually placed on the form.
			addButton = buttonForm.addButton(labels[12], this, 0);
			buttonForm.addGap(10);
			cancelButton = buttonForm.addButton(labels[10], this, 0);
			okButton = buttonForm.addButton(labels[6], this, 0);
			GridPanel header = form.addGrid(0, "", 0);
			ArrayList<String> columnTypes = new ArrayList<>();
			columnTypes.add(ColumnType.Int.Description);
			columnTypes.add(ColumnType.Short.Description);
			columnTypes.add(ColumnType.Float.Description);
			ArrayList<String> inputOptions = new ArrayList<>();
			inputOptions.add(labels[2]);
			inputOptions.add(labels[3]);
			inputOptions.add(labels[18]);
			// Horizontal weights for the source, element, value and type columns; the element
			// column gets three times the share of the others.
			double spanX = 1.0;
			double weightX = 3.0;
			double weightY = 1.0;
			double weightZ = 1.0;
			header.addComponentWeighted(new JLabel(" "), 0, 0, 0.0, 0.0);
			header.addComponentWeighted(new JLabel(labels[14]), 0, 1, 0.0, spanX);
			header.addComponentWeighted(new JLabel(labels[15]), 0, 2, 0.0, weightX);
			header.addComponentWeighted(new JLabel(labels[19]), 0, 3, 0.0, weightY);
			header.addComponentWeighted(new JLabel(labels[8]), 0, 4, 0.0, weightZ);
			int row = 1;
			// Builds all 25 rows up front; rows are later shown or hidden rather than created,
			// which caps the editable list at 25 items.
			for (int i = 0; i < 25; ++i)
			{
				RowControls item = new RowControls(this);
				rows.add(item);
				header.addComponentWeighted(item.removeButton, row, 0, 0.0, 0.0);
				header.addComponentWeighted(item.sourceCombo, row, 1, 0.0, spanX);
				header.addComponentWeighted(item.elementCombo, row, 2, 0.0, weightX);
				header.addComponentWeighted(item.valueField, row, 3, 0.0, weightY);
				header.addComponentWeighted(item.typeCombo, row, 4, 0.0, weightZ);
				// Pressing Enter in a value field reaches actionPerformed, while combo selections
				// reach onChanged through their notifiers.
				item.valueField.addActionListener(this);
				item.removeButton.addActionListener(this);
				item.sourceCombo.getNotifier().addListener(this);
				item.elementCombo.getNotifier().addListener(this);
				item.typeCombo.getNotifier().addListener(this);
				item.sourceCombo.setItems(inputOptions);
				item.typeCombo.setItems(columnTypes);
				++row;
			}
			form.addPanel(3, null, 10);
			getContentPane().add(form, labels[21]);
            LayoutUtil.configure(form, -2, null, true);
            setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
			setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
			pack();
			setSize(getWidth() + 300, 600);
			setTitle(labels[7]);
			setLocationRelativeTo(null);
			// Loads the items from the path set just above; the element lists are still unset
			// here, so open() repopulates the rows before showing the dialog.
			loadFile();

        }
        catch (Exception ex)
		{
			ErrorLogger.log(ex);
        }
	}

	public void open()
	{
		try
		{
			project = ProjectContext.getInstance();
			// Without the project feature the dialog is never shown and the option lists are not
			// refreshed.
			if (!project.hasFeature(labels[27]))
			{
				JOptionPane.showMessageDialog(null, labels[26], "",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			secondOptions = getProjectData().getColumnNames(labels[3]);
			firstOptions = getProjectData().getColumnNames(labels[2]);
			defaultOptions = project.getDataModel().getColumnMap().getColumnNames();
			// Options must be synced before refreshRows, which selects stored element values that
			// must exist in each combo's list.
			syncAllOptions();
			refreshRows();
			setVisible(true);
			requestFocus();

        }
        catch (Exception ex)
		{
			ErrorLogger.log(ex);
        }
	}

    @Override
    public void setProgress(double val)
	{
		try
		{
			// Progress from the Exporter is only printed to standard output, for example a label
			// followed by 0.5.
			System.out.println(labels[25] + val);
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}

    public void onTextChanged(String val)
	{
	}

	public void setRowsVisible()
	{
		try
		{
			// With 3 items, rows 0 to 2 are shown and rows 3 to 24 are hidden.
			int count = items.size();
			for (int i = 0; i < rows.size(); ++i)
			{
				rows.get(i).setRowVisible(i < count);
			}
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}


	protected void syncAllOptions()
	{
		try
		{
			Iterator<RowControls> i = rows.iterator();
			while (i.hasNext())
			{
				RowControls row = i.next();
				populateOptions(row.sourceCombo, row.elementCombo);
			}
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}
	/**
	 * populates the element options for the selected data source
	 * @param dataCombo data source
	 * @param elementCombo element
	 */
	protected void populateOptions(SelectionComboBox dataCombo, SelectionComboBox elementCombo)
	{
		try
		{
			// Case-insensitive match on the selected source; any value other than labels[2] or
			// labels[3] falls through to the data model's column names.
			String group = dataCombo.getSelectedValue();
			if (group.equalsIgnoreCase(labels[2]))
			{
				elementCombo.setItems(firstOptions);
				return;
			}
			if (group.equalsIgnoreCase(labels[3]))
			{
				elementCombo.setItems(secondOptions);
				return;
			}
			elementCombo.setItems(defaultOptions);
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}

	protected DataService getProjectData()
	{
		try
		{
            // Returns null on failure; open() then fails on the first getColumnNames call, and
            // that error is logged by its own catch.
            return ProjectContext.getInstance().getDataService();
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
            return null;
        }
	}


	/**
	 * Copies the visible controls back into the matching items, one row per item.
	 */
	protected void commitRows()
	{
		try
		{
			for (int i = 0; i < items.size(); ++i)
			{
				RowControls header = rows.get(i);
				ExportItem item = items.get(i);
				item.source = header.sourceCombo.getSelectedValue();
				item.element = header.elementCombo.getSelectedValue();
				try
				{
					item.bytePosition = Integer.parseInt(header.valueField.getText());
				}
				catch (Exception ex)
				{
					// marker for a value that could not be parsed
					item.bytePosition = -9999;
				}
				// The type is stored as a ColumnType resolved from the combo's description text,
				// the same text saveFile writes.
				item.type = ColumnType.typeFromDescription(header.typeCombo.getSelectedValue());
			}
        }
        catch (Exception ex)
        {
			ErrorLogger.log(ex);
        }
	}


	protected void refreshRows()
	{
		try
		{
			for (int i = 0; i < items.size(); ++i)
			{
				RowControls row = rows.get(i);
				row.sourceCombo.setSelectedValue(items.get(i).source);
				// The source is selected first and the element list rebuilt, so the stored element
				// can be found in the combo's new items.
				populateOptions(row.sourceCombo, row.elementCombo);
				row.elementCombo.setSelectedValue(items.get(i).element);
				row.typeCombo.setSelectedValue(items.get(i).type.Description);
				row.valueField.setText(Integer.toString(items.get(i).bytePosition));
			}
			setRowsVisible();
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}


	protected void saveFile()
	{
		try
		{
			BufferedWriter bw = new BufferedWriter(new FileWriter(pathText.getText()));
			// Header line carries the item count and the number 4; loadFile reads the count from
			// the first field to know how many record lines follow.
			bw.write(String.format(labels[22], items.size(), 4));
			bw.newLine();
			for (int i = 0; i < items.size(); ++i)
			{
				ExportItem item = items.get(i);
				// One line per item: source, element, byte position and type description, in the
				// order loadFile reads them back.
				bw.write(String.format(labels[23], item.source, item.element, item.bytePosition, item.type.Description));
				bw.newLine();
			}
			bw.close();
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}

	protected void loadFile()
	{
		BufferedReader br = null;
		try
		{
			// Clearing first means a failed or missing file leaves no stale items from the
			// previous path.
			items.clear();
			if (!FileUtil.exists(pathText.getText()))
			{
				// A missing file yields an empty list and creates the file with just a header.
				refreshRows();
				saveFile();
				return;
			}
			br = new BufferedReader(new FileReader(pathText.getText()));
			String line = br.readLine();
			ArrayList<String> parts = NameValidator.split(line, ',');
			// A file with a count of 2 must have two record lines after the header, each split
			// into four comma-separated fields.
			int count = Integer.parseInt(parts.get(0));
			int version = Integer.parseInt(parts.get(1));
			for (int i = 0; i < count; ++i)
			{
				line = br.readLine();
				parts = NameValidator.split(line, ',');
				ExportItem item = new ExportItem();
				item.source = parts.get(0);
				item.element = parts.get(1);
				item.bytePosition = Integer.parseInt(parts.get(2));
				item.type = ColumnType.typeFromDescription(parts.get(3));
				items.add(item);
			}
			br.close();
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
			try { if (br != null) br.close(); } catch (Exception e) { ErrorLogger.log(e); }
			// On a read or parse error the items read so far are shown but not saved, so the file
			// on disk is left as it was.
			refreshRows();
			return;
		}
		try
		{
			refreshRows();
			// A successful load rewrites the file in the format saveFile produces.
			saveFile();
        }
        catch (Exception ex)
        {
			ErrorLogger.log(ex);
        }
	}


	/**
	 * starts the export to the chosen path
	 */
	protected void runExport()
    {
        try
        {
			String path = pathField.getPath();
			if (!FileUtil.isValidPath(path))
			{
				JOptionPane.showMessageDialog(null, labels[1], "",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			// The export path is remembered before exporting; the constructor restores it into
			// pathField next time.
			Prefs.put(labels[0], path);
			Prefs.flush();
			Exporter bulkExporter = new Exporter(path, items);
			// Progress goes back to setProgress on this dialog.
			bulkExporter.export(project.getDataModel().getColumnMap(), this);
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}


    public void onChanged(Object target, Object data)
	{
		try
		{
			// Finds the row owning the changed combo and updates only that item's matching field.
			for (int i = 0; i < rows.size(); ++i)
			{
				RowControls row = rows.get(i);
				try
				{
					if (target == row.sourceCombo)
					{
						// A source change rebuilds the element list and stores whatever element
						// the combo now shows along with the new source.
						populateOptions(row.sourceCombo, row.elementCombo);
						items.get(i).source = row.sourceCombo.getSelectedValue();
						items.get(i).element = row.elementCombo.getSelectedValue();
					}
				}
				catch (Exception ex)
				{
					throw ex;
				}
				try
				{
					if (target == row.elementCombo)
					{
						items.get(i).element = row.elementCombo.getSelectedValue();
					}
				}
				catch (Exception ex)
				{
					throw ex;
				}
				try
				{
					if (target == row.typeCombo)
					{
						items.get(i).type = ColumnType.typeFromDescription(row.typeCombo.getSelectedValue());
					}
				}
				catch (Exception ex)
				{
					throw ex;
				}
			}
			// Saved after every change; if the row has no item, the exception skips the save and
			// is only logged.
			saveFile();
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			if (event.getSource() == saveButton)
			{
				saveFile();
				return;
			}
			if (event.getSource() == chooseSaveButton)
			{
				String path = FileChooser.chooseSaveFile(labels[24]);
				if (path == null)
					return;
				// Save-as writes the current items to the new path and makes it the remembered
				// default for the next dialog.
				pathText.setText(path);
				saveFile();
				Prefs.put(labels[16], path);
				Prefs.flush();
			}
			if (event.getSource() == loadButton)
			{
				String path = FileChooser.chooseFile(null, null);
				if (path == null)
					return;
				pathText.setText(path);
				// Load replaces the items with those in the chosen file.
				loadFile();
				Prefs.put(labels[16], path);
				Prefs.flush();
			}
			for (int i = 0; i < rows.size(); ++i)
			{
				RowControls row = rows.get(i);
				if (event.getSource() == row.removeButton)
				{
					// Removing item i and refreshing shifts the later items up one row, and the
					// last visible row is hidden.
					items.remove(i);
					saveFile();
					refreshRows();
				}
			}
			for (int i = 0; i < rows.size(); ++i)
			{
				RowControls row = rows.get(i);
				if (event.getSource() == row.valueField)
				{
					// A value that is not an integer throws here; the item keeps its old position
					// and the error is logged.
					items.get(i).bytePosition = Integer.parseInt(row.valueField.getText());
					saveFile();
					return;
				}
			}
			if (event.getSource() == addButton)
			{
				items.add(new ExportItem());
				saveFile();
				refreshRows();
				return;
			}
			if (event.getSource() == okButton)
			{
				// Exports the items as they stand, then closes; cancel only closes, since every
				// edit has already been saved to the file.
				runExport();
				dispose();
				return;
			}
			if (event.getSource() == cancelButton)
			{
				dispose();
				return;
			}
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}

	private static final String[] labels = new String[]{"", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", ""};

}

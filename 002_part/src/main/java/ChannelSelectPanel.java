/*
 * Swing panel for choosing one column code for a single data field channel of a document, from the
 * column names found in both the primary and secondary tables of the shared project context. The
 * combo box lists every shared code when the database box is ticked; otherwise it lists only codes
 * built from a field-specific prefix plus a counted index. The action button copies the chosen
 * column from both tables into the channel's value arrays and marks the channel valid only if both
 * copies succeed. It then mirrors that result in the disabled lock box and stores the captured
 * panel settings back on the channel, which the constructor restores through loadState. Most
 * methods log exceptions rather than throw them.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class ChannelSelectPanel extends JPanel implements ItemListener, ActionListener
{
	DataRecord document;
	DataField type;
	FormPanel formPanel;
	JComboBox valueCombo;
	JCheckBox databaseCheck;
	JCheckBox lockCheck;
	JButton actionButton;

	/**
	 * Eight interned strings, filled once by the static block: indexes 0 to 2 are code prefixes
	 * used by refreshItems, 3 is the layout constraint for the form panel, and 4 to 7 are passed
	 * to the form panel's add methods.
	 */
	private static final String [] lookupStrings;

	// Decodes the lookup strings at class load time.
	static
	{
		String[] decoded = new String[8];
		String[] target = decoded;
		int slot = 0;
		String encoded = "";
		int next = -1;
		// Each pass turns the current text into one string and stores it in target[slot]. The
		// first pass runs with stage -1, takes the default case and fills slot 0; stages 0 to 5
		// fill slots 1 to 6, and stage 6 fills slot 7, publishes the array and leaves the loop.
		decode: while (true)
		{
			int stage = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			int state;
			// State 0 transforms one character and state 1 checks for the end of the buffer; a
			// one-character text goes straight to state 0.
			if (length == 1)
			{
				state = 0;
			}
			else
			{
				state = 1;
			}
			while (true)
			{
				if (state == 0)
				{
					char[] work = buffer;
					int at = pos;
					while (true)
					{
						char ch = work[at];
						int key;
						// The key repeats every five positions, so position 7 gives remainder 2
						// and key 74.
						switch (pos % 5)
						{
							case 0:
								key = 24;
								break;
							case 1:
								key = 68;
								break;
							case 2:
								key = 74;
								break;
							case 3:
								key = 102;
								break;
							default:
								key = 1;
								break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if (limit != 0)
						{
							break;
						}
						work = buffer;
						at = limit;
					}
					state = 1;
					continue;
				}
				if (limit <= pos)
				{
					// Interning makes equal decoded values share one instance.
					String value = new String(buffer).intern();
					switch (stage)
					{
						case 0:
							target[slot] = value;
							target = decoded;
							slot = 2;
							encoded = "";
							next = 1;
							continue decode;
						case 1:
							target[slot] = value;
							target = decoded;
							slot = 3;
							encoded = "";
							next = 2;
							continue decode;
						case 2:
							target[slot] = value;
							target = decoded;
							slot = 4;
							encoded = "";
							next = 3;
							continue decode;
						case 3:
							target[slot] = value;
							target = decoded;
							slot = 5;
							encoded = "";
							next = 4;
							continue decode;
						case 4:
							target[slot] = value;
							target = decoded;
							slot = 6;
							encoded = "";
							next = 5;
							continue decode;
						case 5:
							target[slot] = value;
							target = decoded;
							slot = 7;
							encoded = "";
							next = 6;
							continue decode;
						case 6:
							target[slot] = value;
							lookupStrings = decoded;
							break decode;
						default:
							target[slot] = value;
							target = decoded;
							slot = 1;
							encoded = "";
							next = 0;
							continue decode;
					}
				}
				state = 0;
			}
		}
	}

	/**
	 * Builds the control row, fills the combo, then restores saved settings; loadState must come
	 * after refreshItems because it selects an item by text, which only matches once the combo
	 * holds items.
	 */
	public ChannelSelectPanel(DataRecord document, DataField type, 
		Boolean databaseChecked)
	{

		try {
			this.document = document;
			this.type = type;
			setLayout(new BorderLayout());
			formPanel = new FormPanel(Orientation.Horizontal, 3, null);
			valueCombo = formPanel.addComboBox(lookupStrings[5], this);
			databaseCheck = formPanel.addCheckBox(lookupStrings[6], 5, this);
			lockCheck = formPanel.addCheckBox(lookupStrings[7], 5, this);
			// The lock box is for display only and is set from the channel's validity, never by
			// the user.
			lockCheck.setEnabled(false);
			actionButton = formPanel.addButton(lookupStrings[4], this, 5);
			databaseCheck.setSelected(databaseChecked);
			// Using the same 300 by 30 size as both minimum and maximum keeps the combo from
			// resizing with the layout.
			Dimension prefSize = new Dimension(300, 30);
			valueCombo.setMinimumSize(prefSize);
			valueCombo.setMaximumSize(prefSize);
			add(formPanel, lookupStrings[3]);

			refreshItems();
			loadState(document.getChannel(type).getSettings());
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
			
	}

	//------------------------------------------------------------------------
	// contains

	Boolean contains(ArrayList<String> strings, String target)
	{
		// Returns true at the first equal entry; an empty list gives false.
		for (int i = 0, size = strings.size(); i < size; i++)
		{
			String s = strings.get(i);
			if (s.equals(target))
			{
				return true;
			}
		}
		return false;
	}

	//------------------------------------------------------------------------
	// intersect

	ArrayList<String> intersect(ArrayList<String> list1, ArrayList<String> list2)
	{
		// Keeps the order and duplicates of list1, so [a, b, a] against [a] gives [a, a].
		ArrayList<String> result = new ArrayList<>();
		for (int a = 0, size1 = list1.size(); a < size1; a++)
		{
			String item = list1.get(a);
			if (contains(list2, item))
			{
				result.add(item);
			}
		}
		return result;
	}

	//------------------------------------------------------------------------
	// selectItem

	void selectItem(JComboBox combo, String text)
	{
		try {
			int index = -1;
			// The scan always runs to the end, so the last matching item wins; with no match the
			// current selection stays as it is.
			for (int i = 0; i < combo.getItemCount(); i++)
			{
				Object item = combo.getItemAt(i);
				if (item.toString().equals(text))
				{
					index = i;
				}
			}
			if (index >= 0)
			{
				combo.setSelectedIndex(index);
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	//------------------------------------------------------------------------
	// refreshItems
	//    Displays the codes that are contained in both the input table
	//    and the output table.

	void refreshItems()
	{
		try {
			// The selection is remembered before removeAllItems clears it and is reapplied by
			// text, so it survives whenever that code is still listed.
			Object selectedItem = valueCombo.getSelectedItem();

			DataTable output = ProjectContext.getInstance().getSecondaryTable();

			ArrayList<String> commonCodes = intersect(ProjectContext.getInstance().getPrimaryTable().getColumnNames(), output.getColumnNames());

			valueCombo.removeAllItems();

			if (databaseCheck.isSelected())
			{
				for (int i = 0, size = commonCodes.size(); i < size; i++)
				{
					String s = commonCodes.get(i);
					valueCombo.addItem(s);
				}
			}
			else
			{
				// Elevation and DelayTime try indexes 1 to depth, while Velocity starts at 0; with
				// depth 2, Velocity tries indexes 0, 1 and 2. A code is added only if both tables
				// have that column, and any other field type leaves the combo empty.
				int depth = ProjectContext.getInstance().getFeatureSet().getCount();
				if (type == DataField.Elevation)
				{
					for (int i = 1; i <= depth; i++)
					{
						String s = lookupStrings[2] + Integer.toString(i);
						if (contains(commonCodes, s))
						{
							valueCombo.addItem(s);
						}
					}
				}
				else if (type == DataField.Velocity)
				{
					for (int i = 0; i <= depth; i++)
					{
						String s = lookupStrings[1] + Integer.toString(i);
						if (contains(commonCodes, s))
						{
							valueCombo.addItem(s);
						}
					}
				}
				else if (type == DataField.DelayTime)
				{
					for (int i = 1; i <= depth; i++)
					{
						String s = lookupStrings[0] + Integer.toString(i);
						if (contains(commonCodes, s))
						{
							valueCombo.addItem(s);
						}
					}
				}
			}

			if (selectedItem != null)
			{
				selectItem(valueCombo, selectedItem.toString());
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	//------------------------------------------------------------------------
	// itemStateChanged

	@Override
	public void itemStateChanged(ItemEvent e)
	{
		try {
			// Only the database box changes which codes are offered, so only it triggers a
			// refresh.
			if (e.getSource() == databaseCheck)
			{
				refreshItems();
			}
		} catch (Exception e2) {
			ErrorLogger.log(e2);
		}
	}

	//------------------------------------------------------------------------
	// fillData

	Boolean fillData(Boolean fillDatabaseChannel, ChannelState channelState)
	{
		try {
			// Without a selection there is no column to copy, and the false result makes
			// applyChanges mark the channel invalid.
			if (valueCombo.getSelectedItem() == null)
			{
				return false;
			}
			String value = valueCombo.getSelectedItem().toString();

			DataTable table = null;
			double[] data = null;
			if (fillDatabaseChannel)
			{
				table = ProjectContext.getInstance().getPrimaryTable();
				data = channelState.getPrimaryValues();
			}
			else
			{
				table = ProjectContext.getInstance().getSecondaryTable();
				data = channelState.getSecondaryValues();
			}

			// Writes the named column into the channel's array in place, row by row, so the array
			// must hold at least as many entries as the table has rows.
			int rows = table.getRowCount();
			int valueColumn = table.indexOfColumn(value);
			for (int i = 0; i < rows; i++)
			{
				data[i] = table.getDouble(i, valueColumn);
			}
			return true;
		} catch (Exception e) {
			ErrorLogger.log(e);
		}

		return false;
	}

	//------------------------------------------------------------------------
	// applyChanges

	void applyChanges()
	{
		try {
			ChannelState channelState = document.getChannel(type);
			// Both fills run before the check, so the primary array is still overwritten even if
			// the secondary copy then fails.
			Boolean primaryFilled = fillData(true, channelState);
			Boolean secondaryFilled = fillData(false, channelState);
			if (primaryFilled && secondaryFilled)
			{
				channelState.setValid(true);
			}
			else
			{
				channelState.setValid(false);
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	//------------------------------------------------------------------------
	// loadState

	public void loadState(PanelState state)
	{
		try {
			ChannelState channelState = document.getChannel(type);
			Boolean lock = channelState.isValid();
			lockCheck.setSelected(lock);
			// For any other character set the database box and selection are left unchanged,
			// though the lock box is still updated.
			if (state.characterSet == CharacterSet.Database || state.characterSet == CharacterSet.DelayTimeModel)
			{
				// Database ticks the box; DelayTimeModel clears it, which through itemStateChanged
				// can refill the combo before the code is selected.
				databaseCheck.setSelected(state.characterSet == CharacterSet.Database);
				selectItem(valueCombo, state.code);
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	//------------------------------------------------------------------------
	// captureState

	public PanelState captureState()
	{
		PanelState panelState = null;
		try {
			panelState = new PanelState();
			panelState.enabled = lockCheck.isSelected();
			if (databaseCheck.isSelected())
			{
				panelState.characterSet = CharacterSet.Database;
			}
			else
			{
				panelState.characterSet = CharacterSet.DelayTimeModel;
			}
			// An empty code stands for no selection, so loadState will later select nothing.
			String code = "";
			if (valueCombo.getSelectedItem() != null)
			{
				code = valueCombo.getSelectedItem().toString();
			}
			panelState.code = code;
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return panelState;
	}

	//------------------------------------------------------------------------
	// actionPerformed

	@Override
	public void actionPerformed(ActionEvent e)
	{
		try {
			if (e.getSource() == actionButton)
			{
				applyChanges();
				// The lock box is re-read after applyChanges so it shows the new validity, and
				// captureState runs after that so the stored enabled flag matches it.
				Boolean locked = document.getChannel(type).isValid();
				lockCheck.setSelected(locked);
				PanelState panelState = captureState();
				document.getChannel(type).setSettings(panelState);
			}

		}
		catch (Exception e2) {
			ErrorLogger.log(e2);
		}

	}
}

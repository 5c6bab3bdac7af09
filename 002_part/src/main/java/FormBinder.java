/*
 * Keeps three sets of registrations and applies one property section to them in load. Each index
 * key selects one radio button among those registered under the same key, in registration order.
 * Each selector gets two strings from its key with .first and .second appended. All registration
 * must be done before load, since load only walks the lists.
 */
import java.util.ArrayList;

import javax.swing.JRadioButton;

/**
 * Binds a form's controls to keys of a section of a property file: a choice among radio buttons (the index of the
 * selected one) and the two keys of a selector, each with its default.
 */
public class FormBinder
{
	protected ArrayList<String> indexKeys = new ArrayList<String>();
	protected ArrayList<Integer> indexDefaults = new ArrayList<Integer>();
	protected ArrayList<String> buttonKeys = new ArrayList<String>();
	protected ArrayList<JRadioButton> buttons = new ArrayList<JRadioButton>();
	protected ArrayList<String> selectorKeys = new ArrayList<String>();
	protected ArrayList<SelectorPanel> selectors = new ArrayList<SelectorPanel>();
	protected ArrayList<String[]> selectorDefaults = new ArrayList<String[]>();

	public void registerIndex(String key, int defaultIndex)
	{
		indexKeys.add(key);
		indexDefaults.add(defaultIndex);
	}

	public void registerButton(String key, JRadioButton button)
	{
		buttonKeys.add(key);
		buttons.add(button);
	}

	public void registerSelector(String key, SelectorPanel selector, String first, String second)
	{
		selectorKeys.add(key);
		selectors.add(selector);
		selectorDefaults.add(new String[] { first, second });
	}

	// sets each control from the section's value of its key, or from its default where the section has none
	public void load(PropertyFile section)
	{
		for (int i = 0; i < indexKeys.size(); i++)
		{
			String key = indexKeys.get(i);
			// A stored value that is not an integer makes parseInt throw.
			int index = Integer.parseInt(section.properties.getProperty(key, indexDefaults.get(i).toString()));
			for (int b = 0; b < buttons.size(); b++)
			{
				// Counts down through the buttons of this key: with buttons A, B and C and a value
				// of 1, B is selected, and an index that is negative or past the last button
				// selects none.
				if (buttonKeys.get(b).equals(key) && index-- == 0) buttons.get(b).setSelected(true);
			}
		}
		for (int i = 0; i < selectors.size(); i++)
		{
			String key = selectorKeys.get(i);
			String[] values = selectorDefaults.get(i);
			selectors.get(i).setValues(section.properties.getProperty(key + ".first", values[0]), section.properties.getProperty(key + ".second", values[1]));
		}
	}

	public void reset()
	{
		// Loads a new PropertyFile, so each control gets its default wherever that file holds no
		// value for its key.
		load(new PropertyFile());
	}
}

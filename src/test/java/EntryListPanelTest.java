/*
 * Checks that EntryListPanel lists entry labels and selects the entry whose range starts or ends
 * at a given value, telling listeners of each selection.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class EntryListPanelTest
{
	@Test
	public void listsEntriesAndSelectsByStartAndEnd()
	{
		EntryList entries = new EntryList();
		for (int i = 0; i < 3; i++)
		{
			ListEntry entry = new ListEntry();
			entry.label = "e" + i;
			// Entry i covers 10·i to 10·i + 5, so the ranges are 0–5, 10–15 and 20–25.
			entry.range.include(10 * i);
			entry.range.include(10 * i + 5);
			entries.items.add(entry);
		}
		EntryListPanel panel = new EntryListPanel();
		final int[] told = new int[1];
		panel.getSelectionNotifier().addListener(new ValueListener()
		{
			public void onChanged(Object sender, Object value)
			{
				told[0]++;
			}
		});
		panel.setEntries(entries, false);
		assertEquals(3, panel.list.getModel().getSize());
		assertEquals("e1", panel.list.getModel().getElementAt(1));
		panel.selectByStart(20);
		assertEquals(2, panel.getSelectedIndex());
		panel.selectByEnd(5);
		assertEquals(0, panel.getSelectedIndex());
		// The count of two matches the two selections, so setEntries with false sent no notice.
		assertEquals(2, told[0]);
	}
}

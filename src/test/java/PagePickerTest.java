/*
 * Selecting the second entry of a PagePicker's list stores its name in the shared AppState, and an
 * action from the close button resets it to null.
 */
import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class PagePickerTest
{
	@Test
	public void pickingAnEntryStoresItsNameAndCloseClearsIt()
	{
		PagePicker picker = new PagePicker(null, "t");
		picker.items = new ArrayList<String>(Arrays.asList("a", "b"));
		picker.list.setListData(picker.items.toArray());
		picker.list.setSelectedIndex(1);
		picker.valueChanged(null);
		assertEquals("b", AppState.getInstance().selectedName);
		picker.actionPerformed(new ActionEvent(picker.closeButton, 0, null));
		assertNull(AppState.getInstance().selectedName);
	}
}

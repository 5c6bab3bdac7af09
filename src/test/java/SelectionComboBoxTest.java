import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class SelectionComboBoxTest
{
	@Test
	public void keepsTheChosenValueAndNotifiesOnAChoice() throws Exception
	{
		SelectionComboBox box = new SelectionComboBox("b");
		// A one-element array lets the anonymous listener count its calls, because a captured
		// local must be effectively final.
		final int[] told = new int[1];
		box.getNotifier().addListener(new ValueListener()
		{
			public void onChanged(Object sender, Object value)
			{
				told[0]++;
			}
		});
		// Setting the items keeps the value given to the constructor selected and must not notify,
		// so the count stays 0 until the index changes.
		box.setItems(new ArrayList<String>(Arrays.asList("a", "b", "c")));
		assertEquals("b", box.getSelectedValue());
		assertEquals(0, told[0]);
		box.setSelectedIndex(2);
		assertEquals(1, told[0]);
		assertEquals("c", box.getSelectedValue());
	}
}

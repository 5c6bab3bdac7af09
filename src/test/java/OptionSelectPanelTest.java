/*
 * Clicking the alternate option of an OptionSelectPanel must notify its handler's listeners with
 * the panel as sender and leave only that option selected.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class OptionSelectPanelTest
{
	@Test
	public void choosingAnOptionNotifies()
	{
		OptionSelectPanel panel = new OptionSelectPanel(0, null);
		final Object[] sender = new Object[1];
		panel.getHandler().addListener(new ValueListener()
		{
			public void onChanged(Object s, Object value)
			{
				sender[0] = s;
			}
		});
		panel.alternateOption.doClick();
		assertSame(panel, sender[0]);
		assertTrue(panel.alternateOption.isSelected());
		assertFalse(panel.defaultOption.isSelected());
	}
}

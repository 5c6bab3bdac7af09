/*
 * Builds a PopupButton over a PluginSource on the Swing thread and presses it to fill its popup,
 * then counts ten items across the submenus. Clicking the first item must hand the listener a new
 * plug-in of the same class, not the listed instance.
 */
import static org.junit.Assert.*;

import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class PopupButtonTest
{
	/**
	 * A field rather than a local, so the anonymous listener can assign it.
	 */
	private ProcessingPlugin chosen;

	@Test
	public void popupListsThePlugInsAndChoosingOneCreatesIt() throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				PopupButton button = new PopupButton(new PluginSource(), true, new SelectionListener() {
					public void onSelection(ProcessingPlugin item) {
						chosen = item;
					}
				});
				JFrame frame = new JFrame();
				frame.add(button);
				frame.pack();
				frame.setVisible(true);
				button.mousePressed(new MouseEvent(button, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));

				int items = 0;
				for (int i = 0; i < button.popupMenu.getComponentCount(); i++)
					items += ((JMenu) button.popupMenu.getComponent(i)).getItemCount();
				assertEquals(10, items);
				DataItemMenuItem first = (DataItemMenuItem) ((JMenu) button.popupMenu.getComponent(0)).getItem(0);
				first.doClick();
				frame.dispose();

				assertNotNull(chosen);
				assertSame(first.item.getClass(), chosen.getClass());
				assertNotSame(first.item, chosen);
			}
		});
	}
}

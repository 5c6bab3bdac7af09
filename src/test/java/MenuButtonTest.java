/*
 * Drives a MenuButton on the Swing thread. An item id is registered in MenuRegistry under the
 * button's key, and a synthetic press opens the popup. The showing MenuButtonItem is then found by
 * walking every window, and an action event from it must reach the handler's onMenuItem with that
 * id.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

public class MenuButtonTest
{
	// a press shows the items registered under the button's key; the one chosen goes to its handler
	@Test
	public void chosenItemGoesToTheHandler() throws Exception
	{
		// Builds and presses the components on the event dispatch thread; invokeAndWait waits for
		// pressAndChoose to finish and passes its failures back wrapped.
		javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				pressAndChoose();
			}
		});
	}

	static void pressAndChoose()
	{
		// A one-element array lets the anonymous handler record the id, since a captured local
		// must be final.
		final String[] chosen = new String[1];
		ActionHandler handler = new ActionHandler() {
			public void onMenuItem(MenuButton button, String itemId) {
				chosen[0] = itemId;
			}
		};
		MenuButton button = new MenuButton("picks", "picks", handler);
		MenuRegistry.getInstance().getItems("picks").add("first");
		ProjectFrame frame = new ProjectFrame(false);
		frame.addTab("picks", null, button, true);
		frame.setVisible(true);
		button.mousePressed(new MouseEvent(button, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
		MenuButtonItem item = null;
		for (Window w : Window.getWindows())
			if (item == null)
				item = find(w);
		assertEquals("first", item.itemId);
		button.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, ""));
		assertEquals("first", chosen[0]);
		assertTrue(handler != null); // keeps the handler reachable: the button holds it weakly
		frame.dispose();
	}

	/**
	 * Depth-first search for the first showing MenuButtonItem; a subtree that matches is searched
	 * a second time to return the hit.
	 */
	static MenuButtonItem find(Container c)
	{
		for (Component child : c.getComponents()) {
			if (child instanceof MenuButtonItem && child.isShowing())
				return (MenuButtonItem)child;
			if (child instanceof Container && find((Container)child) != null)
				return find((Container)child);
		}
		return null;
	}
}

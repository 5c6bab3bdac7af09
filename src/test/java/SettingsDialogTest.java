/*
 * Shows the settings dialog for a category that has a page, closes it with Cancel, then asks for a
 * category with no page. The dialog must stay hidden and keep the earlier page.
 */
import static org.junit.Assert.*;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.Timer;

import org.junit.Test;

public class SettingsDialogTest
{
	@Test
	public void showsTheCategorysPageAndRefusesAnUnknownOne() throws Exception
	{
		// The page is never handed to the dialog, so constructing it with category 41 must be what
		// lets showFor(41) find it.
		SettingsPanel page = new SettingsPanel("p", 41, new SettingsStore(), null, "", "", "", "");
		SettingsDialog dialog = new SettingsDialog();
		dialog.showFor(41);
		assertSame(page, dialog.content.getComponent(0));
		assertTrue(dialog.isVisible());
		dialog.actionPerformed(new ActionEvent(dialog.cancelButton, 0, null));
		assertFalse(dialog.isVisible());

		// the error box of an unknown category is closed as soon as it shows
		Timer closer = new Timer(200, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w != dialog && w.isShowing()) w.dispose();
			}
		});
		closer.start();
		dialog.showFor(42);
		closer.stop();
		assertFalse(dialog.isVisible());
		assertSame(page, dialog.content.getComponent(0));
		dialog.dispose();
	}
}

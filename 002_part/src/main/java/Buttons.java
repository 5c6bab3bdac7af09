/*
 * Builds icon buttons for form panels, loading each icon as a class resource named after the dock
 * slot.
 */
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Icon buttons added to form panels.
 */
public class Buttons
{
	public static URL getIconUrl(String name)
	{
		// Class.getResource resolves a name without a leading slash against this class's package,
		// and returns null when no such resource exists.
		return Buttons.class.getResource(name);
	}

	public static JButton create(FormPanel panel, DockSlot slot, ActionListener listener)
	{
		return addButton(panel, slot, null, listener);
	}

	public static JButton addButton(FormPanel panel, DockSlot slot, String tip, ActionListener listener)
	{
		JButton button = new JButton();
		URL url = getIconUrl(slot.name());
		// With no icon resource, the button shows the slot name as text instead.
		if (url != null) button.setIcon(new ImageIcon(url));
		else button.setText(slot.name());
		button.setToolTipText(tip);
		if (listener != null) button.addActionListener(listener);
		panel.addComponent(button, 0);
		return button;
	}
}

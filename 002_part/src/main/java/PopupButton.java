/*
 * A button that shows a popup of processing plugins, grouped by category from the data registry,
 * whenever it is pressed. Choosing an entry creates a new instance of that plugin's class and
 * passes it to the selection listener. The popup is built on the first press and cached in
 * popupMenu, so later registry changes are not shown. The listener is held through a weak
 * reference, so once it has been garbage collected, selections are dropped.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

public class PopupButton extends JButton implements ActionListener, MouseListener {
	
	public PopupButton(PluginSource inDataSource, boolean inIncludeHidden,
			SelectionListener inListener) {
		try {
			dataSource = inDataSource;
			includeHidden = inIncludeHidden;
			listener = new WeakReference<SelectionListener>(inListener);
			// With an icon found, text is shown only when NavigatorPanel.stateFlag is nonzero.
			// Without an icon, text is always shown so the button is never blank.
			URL url = Buttons.getIconUrl(strings[1]);
			try {
				setToolTipText(strings[0]);
				if (url != null) {
					setIcon(new ImageIcon(url, strings[0]));
					if (NavigatorPanel.stateFlag != 0) {
						setText(strings[0]);
					}
				} else {
					setText(strings[0]);
				}
			} catch (Exception e) {
				throw e;
			}
			// Only a mouse listener is added here. actionPerformed receives the events of the menu
			// items registered in showPopup, not of the button itself.
			addMouseListener(this);
		} catch (Exception e1) {
			ErrorLogger.log(e1);
		}
	}

	protected JPopupMenu popupMenu = null;
	protected boolean includeHidden = true;
	protected WeakReference<SelectionListener> listener;
	protected PluginSource dataSource;

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			if (e.getSource() instanceof DataItemMenuItem) {
				final Object obj = ((DataItemMenuItem) e.getSource()).item;
				// Each selection builds a new object of the item's runtime class rather than
				// passing on the registered one. A class without an accessible no-argument
				// constructor throws, and the error is logged.
				Class cl = obj.getClass();
				final SelectionListener l = listener.get();
				try {
					if (l != null) {
						l.onSelection((ProcessingPlugin) cl.newInstance());
					}
				} catch (Exception ex) {
					throw ex;
				}
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	private static final String[] strings;
	
	static {
		strings = new String[] { decode(""), decode("") };
	}
	
	// XOR cipher over a five-value key cycle
	private static String decode(final String encoded) {
		// Each char is XORed with the key for its index mod 5. Applying the method twice gives
		// back the input.
		final char[] chars = encoded.toCharArray();
		int index = 0;
		if(chars.length > 0) do {
			int key;
			switch (index % 5) {
			case 0:
				key = 84;
				break;
			case 1:
				key = 92;
				break;
			case 2:
				key = 4;
				break;
			case 3:
				key = 69;
				break;
			default:
				key = 99;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	@Override
	public void mouseClicked(MouseEvent e) {

	}

	@Override
	public void mouseEntered(MouseEvent e) {

	}

	@Override
	public void mouseExited(MouseEvent e) {

	}

	protected void showPopup(MouseEvent e) {
		// When NavigatorPanel.stateFlag is nonzero, only the first category and its first item are
		// added.
		boolean stopEarly = NavigatorPanel.stateFlag != 0;
		try {
			// The menu is built only once, on the first press, and is reused afterwards.
			if (popupMenu == null) {
				DataRegistry registry = DataRegistry.getInstance();
				ArrayList<String> categoryNames = registry.getCategoryNames(includeHidden,
						dataSource.getCategoryFilter());
				popupMenu = new JPopupMenu();
				for (String category : categoryNames) {
					JMenu catMenu = new JMenu(category);
					popupMenu.add(catMenu);
					ArrayList<ProcessingPlugin> items = registry.getItems(category);
					for (ProcessingPlugin item : items) {
						DataItemMenuItem dim = new DataItemMenuItem(
								item);
						dim.addActionListener(this);
						catMenu.add(dim);
						if (stopEarly) {
							break;
						}
					}
					if (stopEarly) {
						break;
					}
				}
			}
			// Shows the popup at the press point, in the coordinates of the component that was
			// pressed.
			popupMenu.show(e.getComponent(), e.getX(), e.getY());
			popupMenu.setVisible(true);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		try {
			// The popup opens on press rather than on click, so it appears without waiting for the
			// release.
			showPopup(e);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {

	}
}

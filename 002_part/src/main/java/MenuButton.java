/*
 * Button that opens a popup menu on mouse press, listing the item ids registered in MenuRegistry
 * under its menu key. Each popup entry is a MenuButtonItem with this button as its action
 * listener, so a chosen item returns to actionPerformed. actionPerformed passes the button and the
 * item id to the ActionHandler. The handler is held through a WeakReference, so once it is
 * collected, selections are dropped without notice. Each non-empty method catches exceptions and
 * logs them through ErrorLogger instead of passing them on.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class MenuButton extends JButton
	implements ActionListener, MouseListener
{

	/**
	 * get() returns null once the handler has been collected, so callers must check the result
	 * before use.
	 */
	protected WeakReference<ActionHandler> handler;
	/**
	 * Looked up in MenuRegistry every time the menu opens, so the item list is rebuilt on each
	 * press.
	 */
	protected String menuKey;
	
	// ======================================
	// constructors and initialization
	// ======================================

	public MenuButton(String key, String title, ActionHandler a) {
		try {
			menuKey = key;

			setText(title);

			addMouseListener(this);

			handler = new WeakReference<ActionHandler>(a);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	// ======================================
	// methods 
	// ======================================

	// common event handler for menu items	
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			// Events whose source is not a MenuButtonItem are ignored.
			if (e.getSource() instanceof MenuButtonItem) {
				MenuButtonItem m = (MenuButtonItem) e.getSource();

				ActionHandler a = handler.get();

				// A null handler means it has been collected, and the selection is discarded.
				if (a != null) {
					a.onMenuItem(this, m.itemId);
				}
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		
	}

	@Override
	public void mousePressed(MouseEvent e) {
		try {
			// The menu opens on press rather than on click, so it appears before the mouse is
			// released.
			showMenu(e);
		}
		 catch (Exception ex) { 			 
			 ErrorLogger.log(ex); 
		 }
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		
	}

	@Override
	public void mouseExited(MouseEvent e) {
		
	}

	protected void showMenu(MouseEvent e) {

		try {
			JPopupMenu popup = new JPopupMenu();

			ArrayList<String> items = MenuRegistry.getInstance().getItems(menuKey);			
			
			// An empty list shows an error dialog with emptyMessage instead of an empty popup.
			if (items.size() < 1) {
				JOptionPane.showMessageDialog(null, emptyMessage, "", JOptionPane.ERROR_MESSAGE);				
				
				return;
			}

			// Items keep the list's order, and each routes its action back through this button's
			// actionPerformed.
			for (String id : items){
				MenuButtonItem item = new MenuButtonItem(this, id);

				item.addActionListener(this);

				popup.add(item);
			}
			
			// Positioned at the press point, in the coordinates of the component that was pressed.
			popup.show(e.getComponent(), e.getX(), e.getY());
			popup.setVisible(true);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}
	
	/**
	 * Assigned exactly once, by the static block below.
	 */
	private static final String emptyMessage;
	
	// decodes the encoded message
	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int pos = 0;
		int end = length;
		char[] buffer = chars;
		int state;
		if (length == 1) {
			state = 0;
		} else {
			state = 1;
		}
		// A single pass of the same XOR routine, using its own five-entry mask; the result is
		// stored straight into emptyMessage.
		while (true) {
			if (state == 0) {
				char[] work = buffer;
				int index = pos;
				while (true) {
					char ch = work[index];
					int mask;
					switch (pos % 5) {
						case 0:
							mask = 105;
							break;
						case 1:
							mask = 110;
							break;
						case 2:
							mask = 43;
							break;
						case 3:
							mask = 22;
							break;
						default:
							mask = 121;
							break;
					}
					work[index] = (char) (ch ^ mask);
					pos++;
					if ((end = end) != 0) {
						break;
					}
					work = buffer;
					index = end;
				}
				state = 1;
				continue;
			}
			if ((end = end) <= pos) {
				String value = new String(buffer).intern();
				int index = end;
				emptyMessage = value;
				break;
			}
			state = 0;
		}
	}
}

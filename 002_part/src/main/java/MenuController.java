/*
 * Adds one menu to the given menu bar and creates one item in it. When an item is chosen, a panel
 * widget opens through the application's menu actions. actionPerformed finds out which item was
 * chosen by comparing the event source with the stored item references.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class MenuController implements ActionListener{
	public MenuController(JMenuBar inMenuBar) {
		try{
			
			// Add the menu to the bar and create its item
			inMenuBar.add(menu);		
			// The item is stored in firstItem because actionPerformed recognises it by reference
			// identity.
			firstItem=createItem(menu, strings[2]);
		}catch(Exception e){
			ErrorLogger.log(e);
		}
	}
	
	/**
	 * Creates the item, adds it to the menu and registers this controller as its listener. Returns
	 * null if any step fails.
	 */
	protected JMenuItem createItem(JMenu inMenu, String iLabel){
		try{
			JMenuItem jmi=new JMenuItem(iLabel);
			inMenu.add(jmi);
		    jmi.addActionListener(this);
		    return jmi;
		}catch(Exception e){
			ErrorLogger.log(e);
			return null;
		}
	}
	
	protected JMenuItem firstItem;
	protected JMenuItem secondItem;
	
	/**
	 * Field initializers run before the constructor body, so the menu exists when the constructor
	 * adds it to the bar.
	 */
	protected JMenu menu=new JMenu(strings[3]);
	
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			MenuActions ma=AppContext.getInstance().getMenuActions();
			if (e.getSource()==firstItem) {
				// Passes the panel's class name so that the menu actions create the widget by
				// name.
				ma.openWidget(ReportPanel.class.getName(), strings[1], strings[1],true);
			}else if (e.getSource()==secondItem) {
				ma.openWidget(SettingsPanel.class.getName(), strings[0], strings[0],true);
			}
		}catch(Exception ex){
			
			ErrorLogger.log(ex);
		}			
	}
	
	private static final String[] strings;
	
	static {
		strings = new String[] { decode(""), decode(""), decode(""), decode("") };
	}
	
	// XOR cipher over a five-value key cycle
	private static String decode(final String encoded) {
		// XORs each char with the key for its position mod 5, which makes the step its own
		// inverse. The result is interned.
		final char[] chars = encoded.toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int key;
			switch (index % 5) {
			case 0:
				key = 12;
				break;
			case 1:
				key = 56;
				break;
			case 2:
				key = 35;
				break;
			case 3:
				key = 10;
				break;
			default:
				key = 123;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

}

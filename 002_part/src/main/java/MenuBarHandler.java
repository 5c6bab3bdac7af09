/*
 * Adds one menu with two items to a given menu bar and handles their clicks itself. Either item
 * prepares the project context, sets one boolean setting to true, applies the settings and sets
 * the view manager's layer toggle flag. Only resetItem also resets the view manager.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 *
 * <p>Title: MenuBarHandler </p>
 *
 * <p>Description: 菜单栏扩展组件工具类 </p>
 *
 */

public class MenuBarHandler implements ActionListener {

    private static final String[] strings = decode(new String[]{
    	"BakelSUWkB", "C{t_oJt,", "QnR", "Y{dwoN~`"});

	/**
	 * 菜单栏的业务操作
	 */
	protected JMenu menu = new JMenu(strings[1]);
	protected JMenuItem toggleItem;
	protected JMenuItem resetItem;

    /**
     * 按位异或还原字符串表
     * @param encoded String[]
     * @return String[]
     */
    private static String[] decode(String[] encoded) {
        // Each character is XORed with the key entry at its index modulo 5, so the key repeats
        // every five characters. The array is rewritten in place, and the interned results are
        // returned.
        int[] key = {54, 66, 122, 120, 127};
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ key[i % 5]);
            }
            encoded[n] = new String(chars).intern();
        }
        return encoded;
    }

    /**
     * 构造函数,初始化 MenuBarHandler
     * @param jmenubar JMenuBar
     */
    public MenuBarHandler(JMenuBar jmenubar) {
		// The menu is attached before its items are created. If a step throws, the error is logged
		// and the item fields after it may stay null.
		try {
			jmenubar.add(menu);
			toggleItem = createItem(menu, strings[3]);
            resetItem = createItem(menu, strings[2]);
		} catch (Exception exception) {
			ErrorLogger.log(exception);
		}
    }

    /**
     * 创建菜单条目并添加到菜单
     * @param jmenu JMenu
     * @param str String
     * @return JMenuItem
     */
    protected JMenuItem createItem(JMenu jmenu, String str) {
		try {
			// Registers this handler as the item's listener so actionPerformed receives its
			// clicks. On failure the error is logged and null is returned.
			JMenuItem menuItem = new JMenuItem(str);
			jmenu.add(menuItem);
			menuItem.addActionListener(this);
			return menuItem;
		} catch (Exception ex) {
			ErrorLogger.log(ex);
			return null;
		}
	}


    /**
     * 响应事件:更新图形设置
     * @param actionevent ActionEvent : 事件类
     */
	@Override
	public void actionPerformed(ActionEvent actionevent) {
	    try {
    		// Runs for every action from this handler's items, before the source is checked.
    		ProjectContext.getInstance().prepare();

    		if (actionevent.getSource() == toggleItem || actionevent.getSource() == resetItem) {
    			AppContext.getInstance().getSettings().setBoolean(strings[0], true);
    			AppContext.getInstance().applySettings();
    			ViewManager.getInstance();
    			ViewManager.toggleLayers = true;
    		}

    		// Only resetItem reaches this step, after the shared settings work above.
    		if (actionevent.getSource() == resetItem) {
    			ViewManager.getInstance().reset();
    		}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

}

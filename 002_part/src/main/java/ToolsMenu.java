/*
 * Adds one menu to a given menu bar and opens a widget through the application's menu actions
 * controller when its item is chosen. The constructor attaches the menu, and createItem builds
 * each item with this object as its listener, so every click arrives in actionPerformed, which
 * tells items apart by event source. All labels and widget arguments come from a static table
 * built at class load.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class ToolsMenu implements ActionListener {
    protected JMenuItem primaryItem;
    protected JMenuItem secondaryItem;
    /**
     * Reading strings here works because the static block runs at class initialization, before any
     * instance field initializer.
     */
    protected JMenu menu = new JMenu(strings[0]);
    /**
     * Slot 0 is the menu title, slot 1 the item label, slots 2 to 4 are arguments to openWidget.
     */
    private static final String[] strings;

    static {
        String[] strs = new String[5];
        int stringIndex = 0;
        String current = "";
        // Key -1 picks the default branch first, filling slot 0; each later case fills the next
        // slot and advances key, so the order is slots 0, 1, 2, 3, then case 3 fills slot 4.
        int key = -1;
        outer:
        while (true) {
            int op = key;
            char[] oldChars = current.toCharArray();
            int len = oldChars.length;
            int index = 0;
            char[] chars = oldChars;
            int theLength = len;
            boolean loop = true;
            if (len == 1) {
                loop = false;
            }
            while (true) {
                if (loop) {
                    if (theLength <= index) {
                        break;
                    }
                    loop = false;
                    continue;
                }
                char[] tempCharArray = chars;
                int i = index;
                while (true) {
                    char c = tempCharArray[i];
                    char c2;
                    // The key character depends on position modulo 5, so positions 0 and 5 use the
                    // same one.
                    switch (index % 5) {
                    case 0:
                        c2 = 'i';
                        break;
                    case 1:
                        c2 = '?';
                        break;
                    case 2:
                        c2 = 'n';
                        break;
                    case 3:
                        c2 = ']';
                        break;
                    default:
                        c2 = 'B';
                        break;
                    }
                    tempCharArray[i] = (char)(c ^ c2);
                    index++;
                    if (theLength == 0)
                        break;
                    tempCharArray = chars;
                    i = theLength;
                }
                loop = true;
            }
            String string = new String(chars).intern();
            switch (op) {
            case 0:
                strs[stringIndex] = string;
                stringIndex = 2;
                current = "";
                key = 1;
                break;
            case 1:
                strs[stringIndex] = string;
                stringIndex = 3;
                current = "";
                key = 2;
                break;
            case 2:
                strs[stringIndex] = string;
                stringIndex = 4;
                current = "";
                key = 3;
                break;
            case 3:
                strs[stringIndex] = string;
                // The final field is assigned only after all five slots are filled.
                strings = strs;
                break outer;
            default:
                strs[stringIndex] = string;
                stringIndex = 1;
                current = "";
                key = 0;
            }
        }
    }

    /**
     * Errors are logged, not thrown, so a failure can leave the menu added without its item.
     */
    public ToolsMenu(JMenuBar mb) {
        try {
            mb.add(menu);
            
            primaryItem = createItem(menu, strings[1]);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Returns null after logging if building the item fails.
     */
    protected JMenuItem createItem(JMenu menu, String name) {
        try {
            JMenuItem item = new JMenuItem(name);
            menu.add(item);
            item.addActionListener(this);
            return item;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        try {
            // The controller is looked up on each click, not cached.
            MenuActions controller = AppContext.getInstance().getMenuActions();
            
            // A source matching neither stored item does nothing.
            if (ev.getSource() == primaryItem) {
                // The same string is passed as both the second and third argument.
                controller.openWidget(HelpWindow.class.getName(), strings[3], strings[3], true);
            } else if (ev.getSource() == secondaryItem) {
                controller.openWidget(SolutionStacksWidget_Tomo3D.class.getName(), strings[4], strings[2], true);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}

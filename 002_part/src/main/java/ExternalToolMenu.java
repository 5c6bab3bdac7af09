/*
 * Adds a menu to the given bar and sends its items' clicks to this listener. actionPerformed
 * compares the click source with the stored items. The launch item runs an external program whose
 * path comes from an application setting. The open item asks the shared menu actions to open a
 * ToolPanel widget. Errors are logged through ErrorLogger and never thrown.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class ExternalToolMenu implements ActionListener {
   private static final String[] STRINGS = {"", "", "", ""};
   protected JMenu menu;
   protected JMenuItem launchItem;
   protected JMenuItem openItem;
   protected boolean menuEnabled;
   public static boolean active;

   public ExternalToolMenu(JMenuBar bar) {
      this.menu = new JMenu(STRINGS[1]);
      this.menuEnabled = false;

      try {
         bar.add(this.menu);
         // menuEnabled was just set to false, so the menu is added disabled.
         if (!this.menuEnabled) {
            this.menu.setEnabled(false);
         }

         this.openItem = this.addMenuItem(this.menu, STRINGS[0]);
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }

   /**
    * Returns null if creating, attaching or registering the item throws.
    */
   protected JMenuItem addMenuItem(JMenu parent, String text) {
      JMenuItem item;
      try {
         item = new JMenuItem(text);
         parent.add(item);
         item.addActionListener(this);
      } catch (Exception e) {
         ErrorLogger.log(e);
         item = null;
      }

      return item;
   }

   protected void launchTool() {
      try {
         String toolPath = AppContext.getInstance().getSetting(STRINGS[2]);

         try {
            String command = FileUtil.resolvePath(STRINGS[3], toolPath, true);
            // Nothing runs when the resolved path does not exist. Runtime.exec(String) splits the
            // command on whitespace.
            if (FileUtil.exists(command)) {
               Runtime.getRuntime().exec(command);
            }
         } catch (Exception e) {
            ErrorLogger.log(e);
         }
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }

   @Override
   public void actionPerformed(ActionEvent event) {
      try {
         MenuActions actions = AppContext.getInstance().getMenuActions();

         try {
            // Sources are matched by reference, and the launch case returns before the open check.
            if (event.getSource() == this.launchItem) {
               this.launchTool();
               return;
            }

            if (event.getSource() == this.openItem) {
               actions.openWidget(ToolPanel.class.getName(), STRINGS[1], STRINGS[1], true);
            }
         } catch (Exception e) {
            ErrorLogger.log(e);
         }
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }
}

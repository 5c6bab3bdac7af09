/*
 * Adds a menu to the given menu bar whose items depend on the mode reported by AppContext, and
 * handles clicks on all of them in one listener. Field initializers create the menu and the
 * checkbox before the constructor body runs, so the constructor can add items straight away. A
 * click on the checkbox flips a boolean in the user-root Preferences, and a click on a mode item
 * stores a mode number there. The remaining items call MenuActions to open views or a widget.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class SettingsMenu implements ActionListener
{
   public SettingsMenu(JMenuBar menuBar) {
      try {
      // Exceptions from the first four blocks are rethrown to the outer catch, which logs them;
      // any such failure skips every later item, including the checkbox.
      int mode = AppContext.getInstance().getMode();

      try {
      menuBar.add(menu);
      // Front-end mode adds the primary and secondary items first, and every mode adds openItem.
      // Embedded mode gets both mode switches, swing mode only the front-end one, and front-end
      // mode only the swing one.
      if(mode == AppContext.FRONT_END_MODE) {
        primaryItem = createItem(menu, strings[3]);
        secondaryItem = createItem(menu, strings[5]);
        menu.addSeparator();
      }
      
      } catch (Exception e) { throw e; }
         try {
      openItem = createItem(menu, strings[0]);
      menu.addSeparator();
      if (mode == AppContext.FRONT_END_MODE)
       swingModeItem = createItem(menu, strings[1]);
       } catch (Exception e) { throw e; }
       try {
    	   if (mode == AppContext.EMBEDDED_MODE) {
      frontEndModeItem = createItem(menu, strings[4]);
      swingModeItem = createItem(menu, strings[7]);
    	   }
    	   } catch (Exception e) { throw e; }
    	  try {
    		  if (mode == AppContext.SWING_MODE)
    	    frontEndModeItem = createItem(menu, strings[4]);
 
      }
catch (Exception e) { throw e; }
	  try {
      //shared item between all modes
      Preferences prefs = Preferences.userRoot();
      // The checkbox shows the stored flag, which defaults to true when the key has never been
      // written; failures in this block are only printed, not logged.
      boolean state = prefs.getBoolean(strings[8], true);
      menu.addSeparator();
      toggleItem.addActionListener(this);
      menu.add(toggleItem);
      toggleItem.setState(state);
      } catch (Exception e) { e.printStackTrace(); }
	  } catch (Exception ee) { ErrorLogger.log(ee); }

   }

   /**
    * Registers this object as the listener of every item it makes. On failure it logs and returns
    * null, so a field can stay null, and since actionPerformed compares sources by identity a null
    * field never matches a click.
    */
   protected JMenuItem createItem(JMenu mnu, String s) {
      try { JMenuItem item = new JMenuItem(s);
      mnu.add(item);
      item.addActionListener(this);
      return item;
      } catch (Exception ee) { ErrorLogger.log(ee); }

      return null;
   }

   protected JMenu menu = new JMenu(strings[2]);

   protected JMenuItem frontEndModeItem;
   protected JMenuItem swingModeItem;
   protected JMenuItem secondaryItem;
   protected JMenuItem primaryItem;
   protected JMenuItem openItem;

   protected JCheckBoxMenuItem toggleItem =
      new JCheckBoxMenuItem(strings[6]);

   @Override
   public void actionPerformed(ActionEvent e) {
      try {

      // The checkbox is handled first and returns early, so its click skips the mode writes and
      // the sync and flush below. The new state is the stored value negated, not the checkbox's
      // own state: a stored true is written as false and the box is unchecked.
      if (e.getSource() == toggleItem) {
         Preferences prefs = Preferences.userRoot();
         boolean state = prefs.getBoolean(strings[8], true);
            try { prefs.putBoolean(strings[8], !state); } catch (Exception e2) { throw e2; }
         prefs.sync();
         toggleItem.setState(!state);
         return;
      }
      MenuActions menuActions = AppContext.getInstance().getMenuActions();
      Preferences prefs = Preferences.userRoot();

      // A mode item only stores its mode number under one key; nothing in this method switches the
      // running mode.
      try { if (e.getSource() == frontEndModeItem)
         prefs.putInt(strings[9], AppContext.FRONT_END_MODE); }
      catch (Exception e3) { throw e3; }
      try {
    	  if (e.getSource() == swingModeItem)
            prefs.putInt(strings[9], AppContext.SWING_MODE);
      } catch (Exception ee) { throw ee; }
      
      // Runs for every click except the checkbox, even when no preference was written.
      prefs.sync();
      prefs.flush();

      // openItem opens the SystemWidget class by name and passes the same string table entry
      // twice.
      if (e.getSource() == primaryItem)
         menuActions.openPrimaryView();
      else if (e.getSource() == secondaryItem)
         menuActions.openSecondaryView();
      else if (e.getSource() == openItem)
         menuActions.openWidget(SystemWidget.class.getName(),
            strings[10], strings[10], false);
      } catch (Exception ex) { ErrorLogger.log(ex); }
   }
   
   static final String[] strings;

   // decodes the XOR-masked string table
   static {
// Each pass XORs every char of tmpKey with a value chosen by its position modulo 5 and stores the
// interned result at values[regKey]. The default case fills slot 10 and ends the labelled loop, so
// all eleven slots are set.
String[] values = new String[11];
int regKey = 0;
String tmpKey = "";

int decodeLength, val, cit;
char[] data, decodedStr;
int encVal = -1;

decoding:
while(true) {
encVal++;
data = tmpKey.toCharArray();
decodeLength = data.length;
for (cit = 0; cit < decodeLength; cit++) {
switch ((cit%5)) {
case 0:
 val = 116; break;
case 1:
 val = 62; break;
case 2:
 val = 31; break;
case 3:
 val = 48; break;
default:
 val = 34; break;
}
data[cit]^=val;
}

decodedStr = data;
decodeLength = decodedStr.length;
switch (encVal) {
case 0:
 values[regKey] = new String(decodedStr).intern();
 tmpKey = "";
 regKey = 1;
 break;
case 1:
 values[regKey] = new String(decodedStr).intern();
 tmpKey = "";
 regKey = 2;
 break;
case 2:
 values[regKey] = new String(decodedStr).intern();
 tmpKey = "";
 regKey = 3;
 break;
case 3:
 values[regKey] = new String(decodedStr).intern();
 tmpKey = "";
 regKey = 4;
 break;
case 4:
 values[regKey] = new String(decodedStr).intern();
 tmpKey = "";
 regKey = 5;
 break;
case 5:
 values[regKey] = new String(decodedStr).intern();
 tmpKey = "";
 regKey = 6;
 break;
case 6:
 values[regKey] = new String(decodedStr).intern();
 tmpKey = "";
 regKey = 7;
 break;
case 7:
 values[regKey] = new String(decodedStr).intern();
 tmpKey = "";
 regKey = 8;
 break;
case 8:
 values[regKey] = new String(decodedStr).intern();
 tmpKey = "";
 regKey = 9;
 break;
case 9:
 values[regKey] = new String(decodedStr).intern();
 tmpKey = "";
 regKey = 10;
 break;
default:
 values[regKey] = new String(decodedStr).intern();
 break decoding;
}
}
strings = values;
}
}

/*
 * Builds a vertical form with two grouped radio buttons and three selector panels, and registers
 * them with a binder so their values can be loaded from a property file or reset. The shot radio
 * sits above the shot and receiver selectors, and the receiver radio sits above the custom
 * selector. Clicks on either radio and changes from any selector are re-emitted as one
 * notification from this panel. applyToSelection copies selector keys into a table, and setMode
 * and applyFormat pass the same value down to all three selectors.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

// Source-receiver form
public class SourceReceiverPanel extends FormPanel
       implements ActionListener, ValueListener
{
   /**
    * Maps named entries to the radios and selectors; loadFrom and reset only reach widgets that
    * the constructor registered here.
    */
   protected FormBinder dataTable = new FormBinder();
   /**
    * Holds the last mode given to setMode and starts as Shot.
    */
   protected GatherMode mode = GatherMode.Shot;
   protected EntryList settings = new EntryList();

   // Event source for the panel
   protected Notifier eventSource = new Notifier();

   protected JRadioButton shotRadio;
   protected JRadioButton receiverRadio;
   /**
    * The group keeps at most one radio selected, so selecting one clears the other.
    */
   protected ButtonGroup radioGroup = new ButtonGroup();

   protected SelectorPanel shotSelector;
   protected SelectorPanel receiverSelector;
   protected SelectorPanel customSelector;

   // Accessors
   public EntryList getSettings() { return settings; }
   public Notifier getEventSource() { return eventSource; }

   // Constructor : initialize the panel
   public SourceReceiverPanel()
   {
      super(Orientation.Vertical, 4, null);
      try {

         // Radio buttons
         shotRadio = new JRadioButton(strings[14]);
         receiverRadio = new JRadioButton(strings[8]);
         shotRadio.addActionListener(this);
         receiverRadio.addActionListener(this);

         radioGroup.add(shotRadio);
         radioGroup.add(receiverRadio);
         // With shot selected by default, isShotSelected returns true until the user or setCustom
         // changes it.
         shotRadio.setSelected(true);

         // Selectors
         customSelector = new SelectorPanel(3, strings[4]);
         // The shot and receiver selectors get one default pair per mode; within a mode the two
         // differ only in their second value.
         shotSelector = new SelectorPanel(3, strings[11]);
         shotSelector.setModeDefaults(GatherMode.Shot, strings[5], strings[3]);
         shotSelector.setModeDefaults(GatherMode.Receiver, strings[13], strings[3]);
         receiverSelector = new SelectorPanel(3, strings[12]);
         receiverSelector.setModeDefaults(GatherMode.Shot, strings[5], strings[2]);
         receiverSelector.setModeDefaults(GatherMode.Receiver, strings[13], strings[2]);

         // Value listeners
         shotSelector.getEventSource().addListener(this);
         receiverSelector.getEventSource().addListener(this);
         customSelector.getEventSource().addListener(this);

         // Add to panel
         addComponent(shotRadio, 0);
         addComponent(shotSelector, 0);
         addComponent(receiverSelector, 0);
         addGap(15);
         addComponent(receiverRadio, 0);
         addComponent(customSelector, 0);
         addGap(15);
         addGap(12);

         // Layout of the panel
         LayoutUtil.configure(this, -2, null, true);

         // Data table
         dataTable.registerIndex(strings[9], 0);
         dataTable.registerButton(strings[9], shotRadio);
         dataTable.registerButton(strings[9], receiverRadio);
         dataTable.registerSelector(strings[6], customSelector,
            strings[16], strings[7]);
         dataTable.registerSelector(strings[15], shotSelector,
            strings[5], strings[3]);
         dataTable.registerSelector(strings[10], receiverSelector,
            strings[5], strings[2]);
      }

      // Error
      catch (Exception except) {
         ErrorLogger.log(except);
      }
   }

   // Set custom parameters
   public void setCustom(String nameFirst, String nameLast)
   {
      try {
         customSelector.setValues(nameFirst, nameLast);
         // Selecting the receiver radio also clears the shot radio through the group; setSelected
         // fires no ActionEvent, so listeners are not notified here.
         receiverRadio.setSelected(true);
      }

      // Error
      catch (Exception except) {
         ErrorLogger.log(except);
      }
   }

   // Get custom parameters
   public String getCustomFirst() { return customSelector.getFirst(); }
   public String getCustomLast() { return customSelector.getSecond(); }

   // Is the shot radio button selected ?
   public boolean isShotSelected() { return shotRadio.isSelected(); }

   // Apply the selector keys to a table
   public void applyToSelection(Table selection)
   {
      try {

         // Exit if no selection supplied
         if(selection == null)
            return;

         // Check the domain of the shot selector
         String shotDomain = shotSelector.getSecond();
         // The match is case-insensitive against three of the decoded names. When it matches, the
         // receiver selector supplies the second key pair; otherwise the shot selector's pair
         // fills both slots.
         boolean bothDomains =
            (shotDomain.equalsIgnoreCase(strings[3]) ||
             shotDomain.equalsIgnoreCase(strings[2]) ||
             shotDomain.equalsIgnoreCase(strings[1]));

         // Assign both selectors
         if(bothDomains)
            selection.setup(
               0,
               shotSelector.getFirst(),
               shotSelector.getSecond(),
               receiverSelector.getFirst(),
               receiverSelector.getSecond());

         // Assign the shot selector only
         else
         {
            // Repeating the shot keys makes both halves of the selection use the one shot
            // selector.
            selection.setup(0,
               shotSelector.getFirst(),
               shotSelector.getSecond(),
               shotSelector.getFirst(),
               shotSelector.getSecond());
         }

      // Error
      } catch(Exception except) {
         ErrorLogger.log(except);
      }
   }

   // Apply format of a given dataset
   public void applyFormat(Schema dataFormat)
   {
      try {
         // All three selectors get the same schema.
         shotSelector.setSchema(dataFormat);
         receiverSelector.setSchema(dataFormat);
         customSelector.setSchema(dataFormat);
      }

      // Error
      catch (Exception except) {
         ErrorLogger.log(except);
      }
   }

   // Load form parameters from property file
   public void loadFrom(PropertyFile config)
   {
      try {

         // Load all registered entries
         dataTable.load(
            config.getSection(strings[0]));
      }

      // Error
      catch (Exception except) {
         ErrorLogger.log(except);
      }
   }

   // Reset
   public void reset()
   {
      try {

         // Reset the table
         dataTable.reset();
      }

      // Error
      catch (Exception except) {
         ErrorLogger.log(except);
      }
   }

   // Set the mode
   public void setMode(GatherMode mode)
   {
      try {

         // Apply mode change
         this.mode = mode;

         // Apply mode to all selectors
         shotSelector.setMode(mode);
         receiverSelector.setMode(mode);
         customSelector.setMode(mode);
      }

      // Error
      catch (Exception except) {
         ErrorLogger.log(except);
      }
   }

   // Handle some action
   @Override
   public void actionPerformed(ActionEvent event)
   {
      try {

         // Forward to the listeners
         eventSource.notifyListeners(this, null);
      }
      
      // Error
      catch (Exception except) {
         ErrorLogger.log(except);
      }
   }

   // Handle changes
   @Override
   public void onChanged(
      Object sender, Object object)
   {
      try {

         // Fire direct forward
         eventSource.notifyListeners(this, null);
      }
      
      // Error
      catch (Exception except) {
         ErrorLogger.log(except);
      }
   }

   // Strings, decoded once when the class is loaded
   private static final String[] strings;
   static
   {
      String[] encoded =
      {
         "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
      };
      strings = new String[encoded.length];
      // Decodes each entry separately, and an empty entry stays empty.
      for (int index = 0; index < encoded.length; ++index) {
         char[] chars = encoded[index].toCharArray();
         for (int pos = 0; pos < chars.length; ++pos) {
            int key;
            // The key cycles every five characters by position; for example, position 7 gives 7 %
            // 5 = 2 and uses key 45. XOR with the same key applied twice gives back the original
            // character.
            switch (pos % 5) {
               case 0:
                  key = 37;
                  break;
               case 1:
                  key = 114;
                  break;
               case 2:
                  key = 45;
                  break;
               case 3:
                  key = 90;
                  break;
               default:
                  key = 46;
                  break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
         }
         // Interning makes equal decoded strings share one instance.
         strings[index] = new String(chars).intern();
      }
   }
}

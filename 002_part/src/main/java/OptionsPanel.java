/*
 * Builds a Swing options form bound to an ImportSettings object and keeps its controls consistent
 * with one another. The constructor builds three titled sections (main, upper and lower) from
 * shared check boxes and text fields, and every check box reports its clicks back to this panel.
 * Each click, value notification or refresh call leads to updateEnabledState, which enables,
 * disables or clears dependent controls from the current check states and the settings mode.
 * applyChanges then copies the check states and the parsed field values into the settings object.
 * Every method catches its own exceptions and hands them to ErrorLogger instead of letting them
 * escape.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class OptionsPanel extends FormPanel implements Refreshable, ActionListener, ValueListener {
   /**
    * Texts for labels, titles and initial field contents, filled once by the static initializer at
    * the end of the class; the instance code reads indices 0 to 26.
    */
   private static final String[] strings;
   protected ImportSettings settings;
   protected JCheckBox primaryCheck;
   protected JTextField primaryField;
   protected JTextField secondaryField;
   protected JCheckBox secondaryCheck;
   protected JTextField lowerLimitField;
   protected JTextField upperLimitField;
   protected JCheckBox gateCheck;
   protected JTextField gateField;
   protected JCheckBox filterCheck;
   protected JTextField cutoffField;
   protected JTextField resonanceField;
   protected JCheckBox extraCheck;
   protected JTextField extraField;
   protected JTextField extraRatioField;

   /**
    * The controls are created before the try, so they exist even if building a section fails.
    * settings is stored before the sections are built because updateEnabledState reads its mode.
    */
   public OptionsPanel(ImportSettings settings) {
      super(Orientation.Vertical, 3, (String)null);
      this.primaryCheck = new JCheckBox(strings[2]);
      this.primaryField = new JTextField(strings[10]);
      this.secondaryField = new JTextField("");
      this.secondaryCheck = new JCheckBox(strings[9]);
      this.lowerLimitField = new JTextField("");
      this.upperLimitField = new JTextField(strings[5]);
      this.gateCheck = new JCheckBox(strings[8]);
      this.gateField = new JTextField("");
      this.filterCheck = new JCheckBox(strings[3]);
      this.cutoffField = new JTextField(strings[4]);
      this.resonanceField = new JTextField(strings[6]);
      this.extraCheck = new JCheckBox(strings[11]);
      this.extraField = new JTextField(strings[1]);
      this.extraRatioField = new JTextField(strings[7]);

      try {
         this.settings = settings;
         this.addComponent(this.createMainPanel(), 0);
         this.addComponent(this.createUpperPanel(), 0);
         this.addComponent(this.createLowerPanel(), 0);
         this.addGap(10);
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }

   /**
    * Both arguments are ignored, which is why actionPerformed can pass nulls; any notification
    * simply recomputes which controls are usable.
    */
   public void onChanged(Object source, Object value) {
      try {
         this.updateEnabledState();
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }

   /**
    * Recomputes enabled and selected states in a fixed order: a check box cleared here is cleared
    * before the fields that depend on it are evaluated, so those fields turn off in the same pass.
    */
   protected void updateEnabledState() {
      int flag = ImportSettings.controlFlag;

      try {
         // If settings or its mode is null this throws, the exception is logged, and none of the
         // states below are updated.
         boolean modeMatches = this.settings.mode.equalsIgnoreCase(strings[0]);
         boolean primarySelected = this.primaryCheck.isSelected();
         this.primaryField.setEnabled(this.primaryCheck.isSelected());
         this.secondaryField.setEnabled(this.primaryCheck.isSelected());
         this.gateField.setEnabled(this.gateCheck.isSelected());
         // The limit fields need both boxes: with primary checked and secondary unchecked, the
         // primary and secondary fields are enabled but both limit fields stay disabled.
         this.lowerLimitField.setEnabled(this.secondaryCheck.isSelected() && this.primaryCheck.isSelected());
         this.upperLimitField.setEnabled(this.secondaryCheck.isSelected() && this.primaryCheck.isSelected());
         // The filter option is offered only when the mode matches and the primary box is on;
         // otherwise it is forced off, though a nonzero control flag makes it clickable again
         // while it stays unselected.
         if (!modeMatches || !primarySelected) {
            this.filterCheck.setSelected(false);
            this.filterCheck.setEnabled(false);
            if (flag != 0) {
               this.filterCheck.setEnabled(true);
            }
         } else {
            this.filterCheck.setEnabled(true);
         }

         // These are read after the block above, so a filter box just deselected there disables
         // these fields too.
         this.cutoffField.setEnabled(modeMatches && this.filterCheck.isSelected());
         this.resonanceField.setEnabled(modeMatches && this.filterCheck.isSelected());
         this.extraCheck.setEnabled(primarySelected);
         // Clearing the extra box when primary is off keeps a stale selection from leaving its two
         // fields enabled at the next lines.
         if (!primarySelected) {
            this.extraCheck.setSelected(false);
         }

         this.extraRatioField.setEnabled(this.extraCheck.isSelected());
         this.extraField.setEnabled(this.extraCheck.isSelected());
         ArrayList entries = new ArrayList();
         float[] values = null;

         for(int index = 0; index < entries.size(); ++index) {
            values = (float[])entries.get(index);
            if (flag != 0) {
               break;
            }
         }
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }

   /**
    * Registered on every check box by the create methods, so any click re-runs the enable logic.
    */
   @Override
   public void actionPerformed(ActionEvent event) {
      try {
         this.onChanged(null, null);
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }

   /**
    * The extra box and both extra fields start disabled and become usable only once
    * updateEnabledState sees the primary box selected. On failure the error is logged and null is
    * returned.
    */
   protected JComponent createLowerPanel() {
      try {
         JLabel warningLabel = new JLabel(strings[25]);
         warningLabel.setForeground(Color.red);
         FormPanel panel = FormPanel.create(3, strings[11]);
         panel.addComponent(warningLabel, 0);
         panel.addComponent(this.extraCheck, 0);
         panel.addLabeledField(new JLabel(strings[26]), 0, this.extraField, 10);
         panel.addLabeledField(new JLabel(strings[24]), 0, this.extraRatioField, 10);
         this.extraField.setEnabled(false);
         this.extraRatioField.setEnabled(false);
         this.extraCheck.addActionListener(this);
         this.extraCheck.setEnabled(false);
         return panel;
      } catch (Exception e) {
         ErrorLogger.log(e);
         return null;
      }
   }

   /**
    * Built like the lower section, but for the filter box and its cutoff and resonance fields,
    * which stay disabled until the mode and primary conditions hold.
    */
   protected JComponent createUpperPanel() {
      try {
         JLabel warningLabel = new JLabel(strings[23]);
         warningLabel.setForeground(Color.red);
         FormPanel panel = FormPanel.create(3, strings[21]);
         String note = strings[22];
         panel.addComponent(warningLabel, 0);
         panel.addComponent(new JLabel(note), 0);
         panel.addComponent(this.filterCheck, 0);
         panel.addLabeledField(new JLabel(strings[20]), 0, this.cutoffField, 10);
         panel.addLabeledField(new JLabel(strings[19]), 0, this.resonanceField, 10);
         this.cutoffField.setEnabled(false);
         this.resonanceField.setEnabled(false);
         this.filterCheck.addActionListener(this);
         this.filterCheck.setEnabled(false);
         return panel;
      } catch (Exception e) {
         ErrorLogger.log(e);
         return null;
      }
   }

   /**
    * Places label and control pairs in a grid, one row per pair; row is incremented after each
    * use, so rows 0 to 6 fill in order.
    */
   protected JComponent createMainPanel() {
      try {
         FormPanel panel = FormPanel.create(3, strings[12]);
         panel.addComponent(new JLabel(strings[18]), 0);
         panel.addComponent(this.primaryCheck, 0);
         GridPanel grid = panel.addGrid(0, 0);
         int row = 0;
         grid.addRow2(row++, new JLabel(strings[17]), this.primaryField);
         grid.addRow2(row++, new JLabel(strings[15]), this.secondaryField);
         grid.addRow2(row++, new JLabel(" "), this.secondaryCheck);
         grid.addRow2(row++, new JLabel(strings[16]), this.lowerLimitField);
         grid.addRow2(row++, new JLabel(strings[14]), this.upperLimitField);
         grid.addRow2(row++, new JLabel(" "), this.gateCheck);
         grid.addRow2(row++, new JLabel(strings[13]), this.gateField);
         // Only the gate field follows its box at build time; the other four fields start disabled
         // whatever the check state until the next recompute.
         this.gateField.setEnabled(this.gateCheck.isSelected());
         this.primaryField.setEnabled(false);
         this.secondaryField.setEnabled(false);
         this.lowerLimitField.setEnabled(false);
         this.upperLimitField.setEnabled(false);
         this.gateCheck.addActionListener(this);
         this.primaryCheck.addActionListener(this);
         this.secondaryCheck.addActionListener(this);
         return panel;
      } catch (Exception e) {
         ErrorLogger.log(e);
         return null;
      }
   }

   @Override
   public void reset() {
   }

   @Override
   public Notifier getNotifier() {
      return null;
   }

   @Override
   public boolean isInputValid() {
      return true;
   }

   /**
    * Writes the settings members one at a time; if a step throws, the members already written keep
    * their new values and the rest keep their old ones, since the exception is only logged. Fields
    * are read even when their check box is off.
    */
   @Override
   public void applyChanges() {
      try {
         this.settings.gateEnabled = this.gateCheck.isSelected();
         this.settings.gateValue = NumberParser.parseInt(this.gateField, 2, 2, 50);
         this.settings.primaryEnabled = this.primaryCheck.isSelected();
         this.settings.primaryValue = (float)NumberParser.parse(this.primaryField, 2000.0D, 200.0D, 10000.0D);
         this.settings.secondaryValue = (float)NumberParser.parse(this.secondaryField, 4.0D, 2.0D, 8.0D);
         this.settings.secondaryEnabled = this.secondaryCheck.isSelected();
         this.settings.lowerLimit = (float)NumberParser.parse(this.lowerLimitField, 0.0D, 0.0D, 50000.0D);
         this.settings.upperLimit = (float)NumberParser.parse(this.upperLimitField, 20000.0D, 0.0D, 510000.0D);
         this.settings.filterEnabled = this.filterCheck.isSelected();
         // The parsed resonance is halved before storing, so a parsed 200 is stored as 100.
         this.settings.resonance = 0.5F * (float)NumberParser.parse(this.resonanceField, 200.0D, 40.0D, 1000.0D);
         this.settings.cutoff = (float)NumberParser.parse(this.cutoffField, 5000.0D, 800.0D, 10000.0D);
         this.settings.extraEnabled = this.extraCheck.isSelected();
         this.settings.extraValue = (float)NumberParser.parse(this.extraField, 100.0D, 40.0D, 1000.0D);
         this.settings.extraRatio = (float)NumberParser.parse(this.extraRatioField, 10.0D, 1.0D, 99.0D);
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }

   /**
    * Nothing is reloaded from settings here; only the enabled states are recomputed.
    */
   @Override
   public void refresh() {
      try {
         this.updateEnabledState();
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }

   static {
      // Each entry is XOR-decoded with a repeating five-value mask.
      String[] encoded = new String[] {
         "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", ""
      };
      // Same length as the encoded array; each output slot is filled from the entry at the same
      // index.
      String[] decoded = new String[27];

      for(int index = 0; index < decoded.length; ++index) {
         char[] chars = encoded[index].toCharArray();

         for(int pos = 0; pos < chars.length; ++pos) {
            int mask;
            // The mask depends only on the character position modulo 5, so position 7 uses the
            // case 2 value, and the cycle restarts at position 0 for every entry.
            switch(pos % 5) {
            case 0:
               mask = 80;
               break;
            case 1:
               mask = 78;
               break;
            case 2:
               mask = 32;
               break;
            case 3:
               mask = 72;
               break;
            default:
               mask = 58;
               break;
            }

            chars[pos] = (char)(chars[pos] ^ mask);
         }

         // Interned, so equal texts share one instance.
         decoded[index] = (new String(chars)).intern();
      }

      // Assigned only after every entry is processed, so the field never holds a partly filled
      // array.
      strings = decoded;
   }
}

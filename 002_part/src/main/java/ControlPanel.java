/*
 * Swing panel that lets the user pick a chart type and a value, switch two extra map layers on or
 * off, and redraw a map view from the project's current raster set. The constructor builds the
 * type and value selectors, a text field, two check boxes, an apply button and the map view, and
 * registers this panel as their listener. populateValueSelector fills the value selector with one
 * entry per raster level. Selection changes, check-box clicks, the button and Enter in the text
 * field all end in displayCharts, which clears the map, adds the chart for the chosen type plus
 * any checked layers, then refreshes.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class ControlPanel extends FormPanel implements
   ItemListener, ActionListener {
   public MapView viewer;
   public JComboBox<String> typeSelector = new JComboBox<>();
   public JComboBox<String> valueSelector = new JComboBox<>();
   public JTextField valueField = new JTextField("");
   public JCheckBox labelsCheckBox =
     new JCheckBox (strings[4]);
   public JCheckBox overlayCheckBox =
     new JCheckBox (strings[8]);
   public JButton applyButton;
   /**
    * When true, itemStateChanged returns at once without redrawing; callers can set it while
    * refilling the selectors, since each JComboBox selection change fires item events.
    */
   public boolean suppressEvents = false;
   final TomoEikonal3DWidget widget;
   /**
    * Holds the label, item, button and layer-name texts; it is filled in the static block, which
    * runs before any instance field initializer reads it.
    */
   private static final String[] strings;
   static {
     // decode the XOR-obfuscated strings
     String[] encoded = {
       "", "", "", "", "", "", "", "", "", "", ""
     };
     String[] decoded = new String[encoded.length];
     for (int index = 0; index < encoded.length; ++index) {
       char[] ecArray = encoded[index].toCharArray();
       // Each character is XORed with one of five values, chosen by its position modulo 5.
       for (int b = 0; b < ecArray.length; ++b) {
         int c;
         switch (b % 5) {
         case 0:
           c = 71;
           break;
         case 1:
           c = 5;
           break;
         case 2:
           c = 97;
           break;
         case 3:
           c = 121;
           break;
         default:
           c = 109;
           break;
         }
         ecArray[b] ^= c;
       }
       decoded[index] = new String(ecArray).intern();
     }
     strings = decoded;
   }
   public ControlPanel (TomoEikonal3DWidget widget,
     final boolean inNetBeans) {
     super (Orientation.Vertical, 0, null);
     this.widget = widget;
     try {
       FormPanel selectorPanel = addPanel (0, null, 0);
       try {
         selectorPanel.addComponent (typeSelector, 0);
         selectorPanel.addComponent (new JLabel (strings[2]), 0);
         selectorPanel.addComponent (valueSelector, 2);
         selectorPanel.addComponent (new JLabel (strings[7]), 0);
         selectorPanel.addComponent (valueField, 2);
         // The order of these four items fixes type indexes 0 to 3, which displayCharts and the
         // enable rules depend on.
         typeSelector.addItem (strings[6]);
         typeSelector.addItem (strings[5]);
         typeSelector.addItem (strings[9]);
         typeSelector.addItem (strings[3]);
         // The index is selected before the listener is attached, so no event is delivered for
         // this initial choice.
         typeSelector.setSelectedIndex (0);
         typeSelector.addItemListener (this);
         valueSelector.addItemListener (this);
         valueField.addActionListener (this);
         // Index 0 disables both inputs; the same rules are applied again in itemStateChanged.
         valueField.setEnabled (
           typeSelector.getSelectedIndex() == 3);
         valueSelector.setEnabled (
           typeSelector.getSelectedIndex() == 1 ||
           typeSelector.getSelectedIndex() == 2);
       }
       catch (Exception ex) {
         throw ex;
       }
       FormPanel fp = addPanel (0, null, 0);
       fp.addComponent (overlayCheckBox, 0);
       overlayCheckBox.addActionListener (this);
       fp.addComponent (labelsCheckBox, 0);
       labelsCheckBox.addActionListener (this);
       applyButton =
         fp.addButton (strings[10], this, 0);
       fp.addGap(10);
       LayoutUtil.configure(selectorPanel, -2, null, true);
       LayoutUtil.configure(fp, -2, null, true);
       viewer = new MapView (true);
       viewer.setPanEnabled (true, true);
       viewer.setZoomEnabled (true, true);
       addComponent (viewer, 10);
     }
     catch (Exception ex) {
       ErrorLogger.log (ex);
     }
   }
   public void populateValueSelector() { // populate selector
     boolean testing = LayerPanelFlags.testMode;
     try {
       RasterSet rasterSet =
         ProjectContext.getInstance().getRasterSet();
       // The list is emptied before the null check, so a missing raster set leaves it empty.
       valueSelector.removeAllItems();
       if (rasterSet == null) {
         return;
       }
       for (int levelIndex = 0; levelIndex < rasterSet.getLevelCount();
         ++levelIndex) {
         // For example, a start of 100 and a step of 50 give 200.0 at level index 2, so each
         // item's index equals its level index.
         double levelValue = rasterSet.getLevelStart()
           + levelIndex * rasterSet.getLevelStep();
         valueSelector.addItem (String.valueOf (levelValue));
         // In test mode only the first level is listed.
         if (testing) {
           break;
         }
       }
       // With no levels the list is empty, so this call throws, and the exception is logged.
       valueSelector.setSelectedIndex (0);
     }
     catch (Exception ex) {
       ErrorLogger.log (ex);
     }
   }
   public void displayCharts() { // display chart(s)
     try {
       RasterSet rasterSet = ProjectContext.getInstance().getRasterSet();
       MapContext mapContext = viewer.getContext();
       // Each call rebuilds the map from nothing; without a raster set the map is refreshed empty.
       mapContext.clear();
       if (rasterSet == null) {
         mapContext.refresh();
         return;
       }
       Chart chart = null;
       // At most one branch matches, and any other index leaves the chart null, so only optional
       // layers are added.
       if (typeSelector.getSelectedIndex() == 0) {
         chart = rasterSet.createDefaultChart();
       }
       if (typeSelector.getSelectedIndex() == 1) {
         // The selector index is used as the level index, matching the order in which
         // populateValueSelector added the values.
         chart = rasterSet.createPrimaryLevelChart (valueSelector
           .getSelectedIndex());
       }
       if (typeSelector.getSelectedIndex() == 2) {
         chart = rasterSet.createSecondaryLevelChart (valueSelector
           .getSelectedIndex());
       }
       if (typeSelector.getSelectedIndex() == 3) {
         // The text field is parsed by NumberParser and narrowed to float.
         chart = rasterSet.createValueChart (
           (float) NumberParser.parse(valueField, 0.0,
           0.0, 100000.0));
       }
       try {
         if (chart != null) {
           chart.active = true;
           mapContext.addLayer (chart, 0);
         }
       }
       catch (Exception ex) {
         throw ex;
       }
       if (labelsCheckBox.isSelected()) {
         // A layer that fails to load is printed and skipped, and the chart is still shown.
         try {
           mapContext.addLayer (LayerLoader.loadLayer (strings[0]), 0);
         }
         catch (Exception e) {
           e.printStackTrace();
         }
       }
       if (overlayCheckBox.isSelected()) {
         try {
           mapContext.addLayer (LayerLoader.loadLayer (strings[1]), 0);
         }
         catch (Exception e) {
           e.printStackTrace();
         }
       }
       mapContext.getOptions()
         .setLayerKind (LayerKind.Basemap);
       mapContext.refresh();
     }
     catch (Exception ex) {
       ErrorLogger.log (ex);
     }
   }
   @Override
   public void itemStateChanged
     (ItemEvent itemEvent) {
     try {
       if (suppressEvents) {
         return;
       }
       // Type 3 enables the text field; types 1 and 2 enable the value selector.
       valueField.setEnabled (
         typeSelector.getSelectedIndex() == 3);
       valueSelector.setEnabled (
         typeSelector.getSelectedIndex() == 1 ||
         typeSelector.getSelectedIndex() == 2);
       try {
         // A combo box change fires both a deselect and a select event, so displayCharts can run
         // twice for one change.
         if (itemEvent.getSource() == typeSelector) {
           displayCharts();
         }
       }
       catch (Exception ex) {
         throw ex;
       }
       try {
         if (itemEvent.getSource() == valueSelector) {
           displayCharts();
         }
       }
       catch (Exception ex) {
         throw ex;
       }
     }
     catch (Exception ex) {
       ErrorLogger.log (ex);
     }
   }
   @Override
   public void actionPerformed
     (ActionEvent actionEvent) {
     try {
       // Every action source here (apply button, both check boxes, Enter in the text field) leads
       // to a full redraw.
       displayCharts();
     }
     catch (Exception ex) {
       ErrorLogger.log (ex);
     }
   }
 } // end class ControlPanel
 
 // End ControlPanel.java

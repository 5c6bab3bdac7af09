/*
 * Builds a Swing form for choosing a source table and its x, y and value columns, then fills
 * output columns of a point table with values interpolated from those samples. renderModelLayer
 * fits a GaussianVariogram from the loaded samples only when none is cached, and writes an
 * estimate plus a derived value per row. renderWeightedLayer computes an inverse-distance weighted
 * average straight from dataTable on every call. Refresh, reloads and combo changes set
 * interpolator to null so the next model render refits it, while the enabled box, apply button and
 * onUpdate only notify listeners of the runner Notifier. Each public entry point logs exceptions
 * through ErrorLogger instead of throwing.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class InterpolationPanel extends FormPanel implements ListSelectionListener, ActionListener, ValueListener, UpdateListener
   {
   /**
    * Listeners registered here receive this panel as source and null as info whenever the enabled
    * box or apply button is clicked or onUpdate is called.
    */
   protected Notifier runner = new Notifier();
   
   public Notifier getRunner()
      {
      return runner;
      }




   protected JCheckBox             enabledCheck = new JCheckBox(s(15));

   protected SelectionComboBox    groupCombo = new SelectionComboBox();

   protected JButton               refreshButton = new JButton(s(16));

   protected SelectionComboBox xColumnCombo = new SelectionComboBox();
   protected SelectionComboBox yColumnCombo = new SelectionComboBox();
   protected SelectionComboBox valueColumnCombo = new SelectionComboBox();

   protected Slider                scaleSlider;
   protected Slider                powerSlider;
   protected ModeSelector          modeSelector;

   protected JButton               applyButton;

   protected DataTable             dataTable;
   /**
    * Value column name captured by rebuildModel, so it stays null until a model has been built;
    * renderWeightedLayer uses it both as an output column name and as a data column to read.
    */
   protected String                valueColumn;

   /**
    * Cached fit; null marks it stale, and renderModelLayer rebuilds it on demand.
    */
   protected GaussianVariogram          interpolator;

   public InterpolationPanel()
      {
      super(Orientation.Vertical, 3, null);
      try
         {
         // title
         JLabel title = new JLabel(s(7));
         title.setBorder(BorderFactory.createRaisedBevelBorder());
         addComponent(title, 0);
         addGap(12);

         // enabled checkbox
         addComponent(enabledCheck, 0);
         enabledCheck.addActionListener(this);
         // selection
         GridPanel row = addGrid(0, s(5), 0);

         // ci advances once per addRow2 call, so each label and widget pair lands on the next grid
         // row in the order written.
         int ci = 0;
         row.addRow2(ci++, new JLabel(s(4)), groupCombo);
         row.addRow2(ci++, new JLabel(" "), refreshButton);
         refreshButton.addActionListener(this);
         row.addRow2(ci++, new JLabel(s(14)), xColumnCombo);
         row.addRow2(ci++, new JLabel(s(11)), yColumnCombo);
         row.addRow2(ci++, new JLabel(s(6)), valueColumnCombo);

         groupCombo.getNotifier().addListener(this);
         xColumnCombo.getNotifier().addListener(this);
         yColumnCombo.getNotifier().addListener(this);
         valueColumnCombo.getNotifier().addListener(this);

         xColumnCombo.setSelectedValue(s(14));
         yColumnCombo.setSelectedValue(s(11));
         valueColumnCombo.setSelectedValue(s(9));
         // influence
         scaleSlider = new Slider(this, null, s(17), 0, 500.0, 0.0, 4000.0);
         addComponent(scaleSlider, 0);
         modeSelector = new ModeSelector(Orientation.Vertical, s(19), s(12), s(13), s(8));
         // Index 1 enables the per-point configuration lookup in renderModelLayer and index 2
         // switches it to additive output; any other index uses the plain divisor formula.
         modeSelector.setSelectedIndex(1);
         addComponent(modeSelector, 0);
         modeSelector.getNotifier().addListener(this);
         powerSlider = new Slider(this, null, s(18), 0, 10000.0, 100.0, 15000.0);
         addComponent(powerSlider, 0);

         // apply
         applyButton = addButton(s(10), this, 0);

         addGap(10);

         LayoutUtil.configure(this, -2, null, true);

         // Runs last so the group combo and then the column combos are filled only after every
         // widget exists.
         reloadSources();
         }
      catch (Exception e)
         {
         ErrorLogger.log(e);
         }
      }

   protected DataService getDataService()
      {
      return ProjectContext.getInstance().getDataService();
      }

   public void renderModelLayer(Table table, String color)
      {
      try
         {
         if (!enabledCheck.isSelected()) return;
         if (table == null) return;

         // see if we need to rebuild
         if (interpolator == null) rebuildModel();
         // rebuildModel can still leave it null when loading fails, the table has no rows, or the
         // fit throws.
         if (interpolator == null) return;

         // mode 1 takes the divisor per point from the configuration, mode 2 adds the value directly
         Config config = ProjectContext.getProject().getConfig();
         // The lookup applies only in mode 1 and only when a non-empty project configuration
         // exists.
         boolean restrictToPoly = 
            (modeSelector.getSelectedIndex() == 1) &&
            (config != null) &&
            (config.size() > 0);
         boolean modelNotHeight = modeSelector.getSelectedIndex() == 2;

         // setup the table
         Symbology styles = table.getStyles();
         styles.clear();
         styles.setStyle(color, Color.black, 3, MarkerStyle.FilledSquare);

         // cof1, named by the color argument, receives the derived value and cof2 receives the raw
         // estimate.
         int cof1 = table.getSchema().addColumn(s(2), color, ColumnType.Float);                   
         int cof2 = table.getSchema().addColumn(s(2), s(0), ColumnType.Float);                   
         // Presets both columns to -9999 so rows keep that sentinel if a later check returns
         // early.
         for (int t = 0 ; t < table.getRowCount() ; t++)
            {
            table.getRow(t).getValues().setFloat(cof1, -9999.0f);
            table.getRow(t).getValues().setFloat(cof2, -9999.0f);
            // With Flags.singlePass set, this loop and the others below stop after their first
            // iteration.
            if (Flags.singlePass) break;
            }

         // get input values
         dataTable.indexOfColumn("");
         dataTable.indexOfColumn("");
         dataTable.indexOfColumn("");

         // Both coordinate columns are required; returning here leaves the sentinel values in
         // place.
         if (!table.getSchema().hasColumn(s(2), s(3))) return;
         if (!table.getSchema().hasColumn(s(2), s(1))) return;
         int xi = table.getSchema().getColumnIndex(s(2), s(3));
         int yi = table.getSchema().getColumnIndex(s(2), s(1));

         double cmin = scaleSlider.getValue();
         double cmax = powerSlider.getValue();

         for (int t = 0 ; t < table.getRowCount() ; t++)
            {
            RecordValues r = table.getRow(t).getValues();
            double x = r.getDouble(xi);
            double y = r.getDouble(yi);

            // Each row overwrites cmax with config.valueAt(x, y, cmin), so the slider value is
            // ignored in this mode.
            if (restrictToPoly)
               cmax = config.valueAt(x, y, cmin);

            float v1 = interpolator.estimate(x, y);

            // Example with cmin 500, v1 5 and cmax 10000: 500 - 2000 * 5 / 10000 = 499; in mode 2
            // the result is 500 + 5 = 505.
            double v2 = cmin - 2000.0 * v1 / cmax;
            if (modelNotHeight) v2 = cmin + v1;

            r.setDouble(cof2, v1);
            r.setDouble(cof1, v2);
            if (Flags.singlePass) break;
            }
         }
      catch (Exception e)
         {
         ErrorLogger.log(e);
         }
      }

   public void renderWeightedLayer(Table table, String color)
      {
      try
         {
         // Unlike renderModelLayer, the output columns are added and reset before the enabled
         // check, so a disabled panel still writes -9999 into them.
         if (table == null) return;

         // setup the table
         Symbology styles = table.getStyles();
         styles.clear();
         styles.setStyle(color, Color.black, 3, MarkerStyle.FilledSquare);

         int cof1 = table.getSchema().addColumn(s(2), color, ColumnType.Float);                   
         int cof2 = table.getSchema().addColumn(s(2), s(0), ColumnType.Float);                   
         int cof3 = table.getSchema().addColumn(s(2), valueColumn, ColumnType.Float);                   

         for (int t = 0 ; t < table.getRowCount() ; t++)
            {
            table.getRow(t).getValues().setFloat(cof1, -9999.0f);
            table.getRow(t).getValues().setFloat(cof2, -9999.0f);
            table.getRow(t).getValues().setFloat(cof3, -9999.0f);
            if (Flags.singlePass) break;
            }

         if (!enabledCheck.isSelected()) return;
         if (dataTable == null) return;
         if (dataTable.getRowCount() < 1) return;

         // get input values
         int dxi = dataTable.indexOfColumn("");
         int dyi = dataTable.indexOfColumn("");
         int dvi1 = dataTable.indexOfColumn("");
         // Reads the column captured by the last rebuildModel; the second weighted sum is built
         // from it.
         int dvi2 = dataTable.indexOfColumn(valueColumn);

         if (!table.getSchema().hasColumn(s(2), s(3))) return;
         if (!table.getSchema().hasColumn(s(2), s(1))) return;
         int xi = table.getSchema().getColumnIndex(s(2), s(3));
         int yi = table.getSchema().getColumnIndex(s(2), s(1));

         double cmin = scaleSlider.getValue();
         double cmax = powerSlider.getValue();

         for (int t = 0 ; t < table.getRowCount() ; t++)
            {
            RecordValues r = table.getRow(t).getValues();
            double x = r.getDouble(xi);
            double y = r.getDouble(yi);

            double v1 = 0;
            double v2 = 0;
            // Starts just above zero so the final divisions never divide by exactly zero.
            double vs = 1.0e-60;

            // inverse-distance weighting over all data points
            for (int d = 0 ; d < dataTable.getRowCount() ; d++)
               {
               double x0 = x - dataTable.getDouble(d, dxi);
               double y0 = y - dataTable.getDouble(d, dyi);
               double dataValue1 = dataTable.getDouble(d, dvi1);
               double dataValue2 = dataTable.getDouble(d, dvi2);

               // Weight is 1 / (1 + d²) squared; a point at squared distance 3 gives 1/4, then
               // 1/16, so near points dominate and a coincident point weighs 1.
               double rr = 1.0 / (1.0 + x0 * x0 + y0 * y0);
               rr = rr *rr;
               v2 = v2 + dataValue2 * rr;
               v1 = v1 + dataValue1 * rr;
               vs = vs + rr;
               if (Flags.singlePass) break;
               }

            // Dividing by the weight total turns each sum into a weighted mean of its column.
            v2 = v2 / vs;
            v1 = v1 / vs;
            // Same formula as the default mode in renderModelLayer, with the slider values and no
            // mode or configuration checks.
            double cmin2 = cmin - 2000.0 * v1 / cmax;

            r.setDouble(cof3, v2);
            r.setDouble(cof2, v1);
            r.setDouble(cof1, cmin2);
            if (Flags.singlePass) break;
            }
         }
      catch (Exception e)
         {
         ErrorLogger.log(e);
         }
      }

   protected void rebuildModel()
      {
      try
         {
         // Clearing both first means an early return or exception leaves no stale model behind.
         interpolator = null;
         dataTable = null;
         String group = groupCombo.getSelectedValue();
         String xcol = xColumnCombo.getSelectedValue();
         String ycol = yColumnCombo.getSelectedValue();
         valueColumn = valueColumnCombo.getSelectedValue();
         dataTable = DataLoader.load(group, xcol, ycol, valueColumn);
         if (dataTable == null) return;
         // span is the sample count; with zero rows interpolator stays null and callers skip
         // rendering.
         int span = dataTable.getRowCount();
         if (span < 1) return;
         int dxi = dataTable.indexOfColumn("");
         int dyi = dataTable.indexOfColumn("");
         int dvi = dataTable.indexOfColumn("");
         double x[] = new double[span];
         double y[] = new double[span];
         double v[] = new double[span];
         for (int d = 0 ; d < span ; d++)
            {
            x[d] = dataTable.getDouble(d, dxi);
            y[d] = dataTable.getDouble(d, dyi);
            v[d] = dataTable.getDouble(d, dvi);
            // Breaking early under Flags.singlePass leaves the remaining array entries at 0.0, and
            // they are still passed to setSamples.
            if (Flags.singlePass) break;
            }
         interpolator = new GaussianVariogram();
         interpolator.setSamples(x, y, v);
         // The fit distance is 200, or 500 when the project runs in extended mode.
         double distance = 200;
         if (ProjectContext.getInstance().isExtendedMode()) distance = 500;
         // autoScale is set before fit so the fit runs with it enabled.
         interpolator.autoScale = true;
         interpolator.fit(2000.0, distance, true);
         }
      catch (Exception e)
         {
         ErrorLogger.log(e);
         }
      }

   public void reloadSources()
      {
      try
         {
         // Invalidates the model because the available tables may have changed.
         interpolator = null;
         ArrayList sources = getDataService().getTableNames();
         groupCombo.setItems(sources);
         reloadColumns();
         }
      catch (Exception e)
         {
         ErrorLogger.log(e);
         }
      }

   public void reloadColumns()
      {
      try
         {
         String group = groupCombo.getSelectedValue();
         // A null or empty group returns without touching the column combos or the cached model.
         if (group == null) return;
         if (group.length() < 1) return;
         ArrayList columns = getDataService().getColumnNames(group);
         // All three column combos get the same list, so any column may serve as x, y or value.
         xColumnCombo.setItems(columns);
         yColumnCombo.setItems(columns);
         valueColumnCombo.setItems(columns);
         interpolator = null;
         }
      catch (Exception e)
         {
         ErrorLogger.log(e);
         }
      }

   public void onUpdate(Object channel)
      {
      try
         {
         // Only forwards the update to runner's listeners; no model work happens here.
         runner.notifyListeners(this, null);
         }
      catch (Exception e)
         {
         ErrorLogger.log(e);
         }
      }

   @Override
   public void valueChanged(ListSelectionEvent e)
      {
      }

   @Override
   public void actionPerformed(ActionEvent e)
      {
      try
         {
         // Refresh reloads tables and columns; the enabled box and apply button just notify
         // listeners, and any other source is ignored.
         if (e.getSource() == refreshButton)
            {
            reloadSources();
            return;
            }
         if (e.getSource() == enabledCheck)
            {
            runner.notifyListeners(this, null);
            return;
            }
         if (e.getSource() != applyButton) return;
         runner.notifyListeners(this, null);
         }
      catch (Exception ee)
         {
         ErrorLogger.log(ee);
         }
      }

   public void onChanged(Object channel, Object info)
      {
      try
         {
         // A new group needs its own column list, and any column change makes the fitted model
         // stale.
         if (channel == groupCombo)
            {
            reloadColumns();
            interpolator = null;
            return;
            }
         if (channel == xColumnCombo ||
             channel == yColumnCombo ||
             channel == valueColumnCombo)
            {
            interpolator = null;
            return;
            }
         }
      catch (Exception e)
         {
         ErrorLogger.log(e);
         }
      }

   /**
    * Filled once in the static initializer, which runs before any instance field initializer calls
    * s().
    */
   private static final String[] strings;

   static
      {
      String[] encoded = new String[]
         {
         /* 0 */ "",
         /* 1 */ "",
         /* 2 */ "",
         /* 3 */ "",
         /* 4 */ "",
         /* 5 */ "",
         /* 6 */ "",
         /* 7 */ "",
         /* 8 */ "",
         /* 9 */ "",
         /* 10 */ "",
         /* 11 */ "",
         /* 12 */ "",
         /* 13 */ "",
         /* 14 */ "",
         /* 15 */ "",
         /* 16 */ "",
         /* 17 */ "",
         /* 18 */ "",
         /* 19 */ "",
         };
      strings = new String[encoded.length];
      for (int n = 0 ; n < encoded.length ; n++)
         strings[n] = decode(encoded[n]);
      }

   // each character is XOR-ed with a repeating five-value key
   private static String decode(String encoded)
      {
      char[] chars = encoded.toCharArray();
      for (int n = 0 ; n < chars.length ; n++)
         {
         int key;
         // The key cycles by position modulo 5, so character 7 uses key 22; since XOR is its own
         // inverse, the same routine both encodes and decodes.
         switch (n % 5)
            {
            case 0: key = 59; break;
            case 1: key = 77; break;
            case 2: key = 22; break;
            case 3: key = 3; break;
            default: key = 102; break;
            }
         chars[n] = (char) (chars[n] ^ key);
         }
      // intern returns the JVM's canonical instance, so equal results share one String object.
      return new String(chars).intern();
      }

   /**
    * Valid indexes are 0 to 19; any other index throws ArrayIndexOutOfBoundsException.
    */
   private static String s(int i)
      {
      return strings[i];
      }

   }

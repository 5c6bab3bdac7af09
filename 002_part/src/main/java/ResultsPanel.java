import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

// Panel with the results plot
public class ResultsPanel extends FormPanel
       implements ActionListener, ValueListener, ProjectListener
{
   protected ResidualPlot plot;
   protected JButton addButton;
   protected JButton removeButton;
   protected JLabel statusLabel = new JLabel("", JLabel.CENTER);
   protected Table shot;
   protected GatherMode mode;
   protected JTextField thresholdField = new JTextField(strings[4]);
   protected JButton filterButton;
   protected JCheckBox branchCheckBox = new JCheckBox(strings[5]);

   // Event source for the panel
   protected Notifier eventSource = new Notifier();
   public Notifier getEventSource()
   {
      return eventSource;
   }

   // Constructor : initialize the panel
   public ResultsPanel()
   {
      super(Orientation.Horizontal, 0, null);
      try {
         ProjectContext context = ProjectContext.getInstance();

         // Value listeners
         plot = new ResidualPlot();
         plot.getEventSource().addListener(this);

         // Add plot to panel
         addComponent(plot, 10);

         // Status line and add/remove button
         FormPanel subPanel = addPanel(
            4, null, 0);
         subPanel.addComponent(statusLabel, 0);
         statusLabel.setForeground(Color.blue);
         statusLabel.setBorder(BorderFactory.createRaisedBevelBorder());
         addButton = subPanel.addButton(strings[8], this, 0);
         removeButton = subPanel.addButton(strings[7], this, 0);

         // Filter
         FormPanel subPanel2 = subPanel.addPanel(0, null, 0);
         subPanel2.setBorder(BorderFactory.createRaisedBevelBorder());
         filterButton = subPanel2.addButton(strings[6], this, 0);
         subPanel2.addLabeledField(new JLabel(strings[0]), 0, thresholdField, 9);

         // Message line
         subPanel.addGap(10);
         subPanel.addLabel(strings[1], 2, 0);

         // Select branches
         subPanel.addGap(10);
         FormPanel subPanel4 = subPanel.addPanel(0, null, 0);
         subPanel4.addComponent(new JLabel(strings[3]), 0);
         subPanel4.addComponent(new JLabel(strings[2]), 0);
         subPanel4.addComponent(branchCheckBox, 0);
         branchCheckBox.addActionListener(this);
         branchCheckBox.setSelected(context.branchOption);

         // Layout of the panel
         LayoutUtil.configure(this, -2, null, true);

         // Listen to project listener type events
         EventBus.getInstance().addListener(this);
      }

      // Error
      catch (Exception except) {
         ErrorLogger.log(except);
      }
   }

   // Handle change events from the main window
   @Override
   public void onEvent(EventType type, Object sender, Object object)
   {
      try {

         // Options change
         if (type == EventType.UpdateBranchOptionChanged)
         {
            // Update 
            ProjectContext context = ProjectContext.getInstance();
            branchCheckBox.setSelected(context.branchOption);
         }

      // Error
      } catch (Exception except) {
         ErrorLogger.log(except);
      }
   }

   // Handle change event from the plotter
   @Override
   public void onChanged(Object sender, Object object)
   {
      try {
         // Is this the plot ?
         if (sender == plot)

            // Propagate the event
            eventSource.notifyListeners(this, null);

      // Error
      } catch (Exception except) {
         ErrorLogger.log(except);
      }
   }

   // Set the current operating mode
   public void setMode(GatherMode mode)
   {
      this.mode = mode;
      plot.setMode(mode);
      repaint();
   }

   // Set the current shot
   public void setShot(Table shot)
   {
      try {
         this.shot = shot;

         // Update the plot
         plot.setShot(shot);

         // Update status line
         if(this.shot != null)
         {
            // Compute some geometric data
            Extent extent =
               this.shot.getExtent();
            double offset = 
               Math.sqrt(
                  1.e-6 +
                  extent.dx * extent.dx +
                  extent.dy * extent.dy);
            double angle = 
               180.0 * 
               Math.atan2(extent.dy, extent.dx) / 
               3.1416;

            statusLabel.setText(
               strings[9] +
               Integer.toString((int)(offset + 0.5)) + 
               strings[10]);
         }
         else
         {
            statusLabel.setText(" ");
         }

         // Repaint panel
         repaint();
      }

      // Error
      catch (Exception except) {
         ErrorLogger.log(except);
      }
   }

   // Invalidate the picks whose value exceeds the threshold
   protected void filterPicks()
   {
      try {
         // Nothing to do without a shot
         if (shot == null)
            return;

         // List of rows affected by the filter
         IntList affectedPicks = new IntList();
         int affectedPickCount = 0;

         // Get threshold
         float threshold = (float) NumberParser.parse(
            thresholdField,
            20.0, 5.0, 500.0);

         // Columns of the shot table
         int shotValueColumn = shot.getSchema().
            getColumnIndex(strings[12],
            strings[13]);
         int rowColumn = shot.getSchema().
            getColumnIndex(strings[12],
            strings[11]);

         // Loop over all picks
         Pick pick;
         SelectionCache cache = SelectionCache.getInstance();
         cache.update(this.shot);
         for (int row = 0; row < shot.getRowCount(); ++row) {

            // Pick of this row
            pick = shot.getRow(row).getPick();

            // Possibly mark invalid
            if (pick.status >= 1) {
               if (pick.value > threshold) {

                  // Invalidate the value
                  shot.getRow(row).getValues().setFloat(shotValueColumn, -9999.0F);
                  // Store the referenced row
                  int absoluteRow = 
                     shot.getRow(row).getValues().getInt(rowColumn);
                  affectedPicks.set(
                     affectedPickCount++, 
                     absoluteRow);
               }
            }
         }

         // Commit to filtered picks
         if (affectedPickCount > 0) {
            // Get the matching column of the project table
            ProjectContext context = ProjectContext.getInstance();
            int projectValueColumn = context.getProject().
               getPickTable().indexOf(strings[13]);
            // Sort the collected rows
            if (affectedPickCount >= 2)
               affectedPicks.sort(
                  affectedPickCount);
            // Loop over all affected rows
            for (int key = 0; key < affectedPickCount; ++key) {
               int absoluteRow = affectedPicks.get(key);
               context.getProject().getPickTable().setFloat(
                  absoluteRow, projectValueColumn, -9999.0F);
            }
            context.getProject().getPickTable().commit();
            // Notify event
            eventSource.notifyListeners(this, null);
         }
      }

      // Error
      catch (Exception except) {
         ErrorLogger.log(except);
      }
   }

   // Handle event from the panel
   @Override
   public void actionPerformed(ActionEvent event)
   {
      try {
         // Get the context
         ProjectContext context = ProjectContext.getInstance();

         // Branch option
         if (event.getSource() == branchCheckBox) {
            context.branchOption = branchCheckBox.isSelected();
            EventBus.post(EventType.UpdateBranchOptionChanged, this, null);
         }

         // Filtering residuals
         else if(event.getSource() == filterButton) {
            filterPicks();
         }

         // Remove residuals
         else if (event.getSource() == removeButton) {

            // Count picked traces
            int hodographicCount = PickCounter.countHodographicPicks(this.shot);
            int linePickCount = PickCounter.countLinePicks(this.shot);

            // Remove hodographic picks
            if (hodographicCount >= 1)
               context.removeHodographicPicks(this.shot, hodographicCount);
            // Remove line picks
            if(linePickCount >= 1)
               context.removeLinePicks(this.shot, linePickCount);

         }
         // Add residuals button
         else if (event.getSource() == addButton) {
            // Far corner of the shot extent
            Extent extent = 
               shot.getExtent();
            double fromX = 
               extent.x +
               extent.dx;
            double fromY = 
               extent.y +
               extent.dy;

            // Count picked traces
            int hodographicCount = PickCounter.countHodographicPicks(this.shot);
            int linePickCount = PickCounter.countLinePicks(this.shot);

            // Line picks take precedence
            if(linePickCount >= 1)
               context.addLinePicks(linePickCount, fromX, fromY);
            else if (hodographicCount >= 1)
               context.addHodographicPicks(hodographicCount, fromX, fromY);
         }
      }

      // Exception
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
         "", "", "", "", "", "", "", "", "", "", "", "", "", "",
      };
      strings = new String[encoded.length];
      for (int index = 0; index < encoded.length; ++index) {
         char[] chars = encoded[index].toCharArray();
         for (int pos = 0; pos < chars.length; ++pos) {
            int key;
            switch (pos % 5) {
               case 0:
                  key = 33;
                  break;
               case 1:
                  key = 96;
                  break;
               case 2:
                  key = 80;
                  break;
               case 3:
                  key = 92;
                  break;
               default:
                  key = 1;
                  break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
         }
         strings[index] = new String(chars).intern();
      }
   }
}

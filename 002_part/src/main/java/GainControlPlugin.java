/*
 * A processing step whose settings come from Prefs rather than from its widgets. Whenever the
 * panel's check box or number field fires, both values are copied into Prefs. Each run of process
 * then reads those Prefs and hands the input table, the flag and the distance to a Calculator. The
 * input table itself becomes output port 0. Names, labels, preference keys and messages all come
 * from the static strings table, which is filled once when the class loads.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class GainControlPlugin extends ProcessingPlugin implements UpdateListener, ActionListener
  {
    protected SpectralMeasures params = new SpectralMeasures();
    /**
     * Set from the input before the distance check, so a rejected run still exposes that table on
     * port 0.
     */
    protected Table result = null;
    protected float[] values = null;
    protected FormPanel panel;
    protected JCheckBox checkBox;
    protected JTextField valueField;
    protected Calculator calculator = new Calculator();

    public GainControlPlugin()
      {
        try
          {
            name = (strings[8]);
            category = (strings[7]);
            description = (strings[9]);
            hasSettings = true;
          }
        catch (Exception ex)
          {
             {
                ErrorLogger.log(ex);
              }

          }
      }

    @Override
    public String getTitle()
      {
        return strings[0];
      }

    protected void saveSettings(boolean forSubmit)
      {
        try
          {
            // The widgets exist only after buildPanel, so nothing is stored before that.
            if (panel == null)
                return;

            // 150 is the same fallback that buildPanel and process use for this key.
            Prefs.put(strings[3], NumberParser.parse(valueField, 150.0, 50.0, 1E09));
            Prefs.put(strings[2], checkBox.isSelected());

            // Only a submit fires a change; savePreferences passes false, so storing values from
            // there triggers none.
            if (forSubmit)
                fireChanged(this, strings[5]);
          }
        catch (Exception ex)
          {
             {
                ErrorLogger.log(ex);
              }

          }
      }

    /**
     * Fired by the check box and by Enter in the number field; both store the values and submit.
     */
    @Override
    public void actionPerformed(ActionEvent ev)
      {
        try
          {
            saveSettings(true);
          }
        catch (Exception ex)
          {
             {
                ErrorLogger.log(ex);
              }

          }
      }

    /**
     * Called through the listener passed to addTextField, and handled the same way as an action.
     */
    public void onUpdate(Object source)
      {
        try
          {
            saveSettings(true);
          }
        catch (Exception ex)
          {
             {
                ErrorLogger.log(ex);
              }

          }
      }

    @Override
    public void savePreferences()
      {
        try
          {
            if (panel == null)
                return;

            saveSettings(false);
          }
        catch (Exception ex)
          {
             {
                ErrorLogger.log(ex);
              }

          }
      }

    @Override
    public boolean isInteractive()
      {
        return true;
      }

    @Override
    public JComponent buildPanel() throws Exception
      {
        try
          {
            // Built once; later calls return the same panel without rereading Prefs.
            if (panel == null)
              {
                panel = new FormPanel(Orientation.Vertical, 0, null);

                boolean selected = Prefs.get(strings[2], true);

                checkBox = new JCheckBox(strings[1]);
                checkBox.setSelected(selected);
                checkBox.addActionListener(this);

                panel.addComponent(checkBox, 0);

                double valueB = Prefs.get(strings[3], 150.0);

                valueField = panel.addTextField(strings[4], 
                  Double.toString(valueB), this);
                valueField.addActionListener(this);

                panel.addGap(10);
              }

            return panel;
          }
        catch (Exception ex)
          {
             {
                ErrorLogger.log(ex);
                // Unlike the other methods, failures here are rethrown after logging, so the
                // caller sees them.
                throw ex;
              }

          }
      }

    protected void process(Table data) throws Exception
      {
        // Read before the work and written back plus one afterwards, so any change to
        // FlowState.counter made during compute is overwritten.
        int counter = FlowState.counter;

        try
          {
            result = data;

            double distance = Prefs.get(strings[3], 150.0);
            boolean gain = Prefs.get(strings[2], true);

            // Uses the absolute value, so -10 passes while 3.5 or -2 are rejected; the return also
            // skips the counter update at the end.
            if (Math.abs(distance) < 4.0)
              {
                valid = false;
                errorMessage = strings[6];
                return;
              }

            calculator.compute(data, gain, distance);
          }
        catch (Exception ex)
          {
             {
                ErrorLogger.log(ex);
              }

            valid = false;
            // getMessage may be null for exceptions built without a message.
            errorMessage = ex.getMessage();
          }

        if (ProjectContext.checkFlag != 0)
            FlowState.counter = (counter + 1);
      }

    public int getOutputCount()
      {
        return 1;
      }

    public boolean hasOutput(int port) throws Exception
      {
        try
          {
            // Only port 0 can have output, and only once process has run.
            return (port == 0) ? (result != null) : false;
          }
        catch (Exception ex)
          {
             {
                throw ex;
              }

          }
      }

    public String getLabel(int port) throws Exception
      {
        try
          {
            // Port 0 gets one label; every other port number gets the other.
            return (port == 0) ? (strings[11]) : (strings[10]);
          }
        catch (Exception ex)
          {
             {
                throw ex;
              }

          }
      }

    @Override
    public Table getOutput(int port) throws Exception
      {
        try
          {
            // Returns the very Table that process received, not a copy.
            return (port == 0) ? result : null;
          }
        catch (Exception ex)
          {
             {
                throw ex;
              }

          }
      }

    /**
     * Twelve texts, indexed 0 to 11 by the members above, assigned once in the static block.
     */
    private static final String[] strings;

    // Decodes the embedded texts by XOR with a repeating five-value key
    static
    {
        String[] texts = { "", "", "", "", "", "", "", "", "", "", "", "" };

        for (int index = 0; index < texts.length; index++)
          {
            char[] chars = texts[index].toCharArray();
            int pos = 0;

            // The length check keeps an empty text out of the do-while body, which would otherwise
            // index past its end.
            if(chars.length > 0) do
              {
                int key;
                switch (pos % 5)
                  {
                    case 0:
                        key = 13;
                        break;
                    case 1:
                        key = 48;
                        break;
                    case 2:
                        key = 87;
                        break;
                    case 3:
                        key = 95;
                        break;
                    default:
                        key = 115;
                        break;
                  }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
              }
            while (pos < chars.length);

            texts[index] = new String(chars).intern();
          }

        strings = texts;
    }
}

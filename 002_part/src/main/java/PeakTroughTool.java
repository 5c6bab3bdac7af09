import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class PeakTroughTool extends ProcessingPlugin	implements UpdateListener, ActionListener, ItemListener
{
	protected Table chart = null;
	protected float [] values = null;
	protected FormPanel panel;
	protected Slider slider;
	protected JComboBox<String> modeBox;
	protected JButton applyButton;

	public PeakTroughTool()
	{
		try
		{
			this.enabled = true;

			this.name = strings[13];
			this.category = strings[14];
			this.description = strings[12];
			hasSettings = true; 
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}

	@Override
	public String getTitle()
	{
		return strings[0];
	}

	protected String title = strings[15];

	public void onUpdate(Object sender)
	{
		try
		{
			saveSettings(true);
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);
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
		catch(Exception ex)
		{
			ErrorLogger.log(ex);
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
			if (panel == null)
			{
				boolean collapsed = ProjectContext.getInstance().isCollapsed();
				
				panel = new FormPanel(Orientation.Vertical, 0, null);

				String label = strings[18];
				JLabel l = new JLabel(label);
				l.setBorder(BorderFactory.createRaisedBevelBorder());
				panel.addComponent(l, 0);

				String mode = Prefs.get(strings[5], PeakType.Peak.name());
				double thresholdRatio = Prefs.get(strings[6], 0.0);
				
				slider = new Slider(this, null, strings[17], 0, thresholdRatio, -200.0, 200.0);
				slider.setIntegerOnly(false);
				LayoutUtil.configure(slider, -1, null, true);
				
				panel.addComponent(slider, 0);

				modeBox = new JComboBox<String>();			
				modeBox.addItem(PeakType.Peak.name());
				modeBox.addItem(PeakType.Trough.name());
				if (mode.equalsIgnoreCase(PeakType.Peak.name()) == true)
					modeBox.setSelectedIndex(0);				
				else
					modeBox.setSelectedIndex(1);
				
				modeBox.addItemListener(this);			
				
				
				GridPanel row = panel.addGrid(3, 0);
				int tab = 0;
				row.addRow2(tab++, new JLabel(strings[5]), modeBox);
				
				panel.addGap(20);
				String button = "";
				if (collapsed == true)
					button = strings[19];
				else
					button = strings[16];				
				this.applyButton = panel.addButton(button, this, 0);
				panel.addGap(10);
					
				LayoutUtil.configure(panel, -2, null, true);
			}
						
			return panel;
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);
			throw ex;
		}
	}	

	public void onStart()
	{
	}

	protected void saveSettings(boolean sync)
	{
		try
		{
			Prefs.put(strings[6], slider.getValue());
			Prefs.put(strings[5], (String)modeBox.getSelectedItem());
			
			if (sync == true)
				fireChanged(this, strings[4]);
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}

	public String describeSettings()
	{
		try
		{
			String setting = Prefs.get(strings[10], "");
			return strings[11] + setting;
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);
		}

		return "";
	}

	@Override
	public void itemStateChanged(ItemEvent arg0)
	{
		try
		{
			saveSettings(true);
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}

	@Override
	public void actionPerformed(ActionEvent arg0)
	{
		try
		{
			if (applyButton == arg0.getSource())
			{
				fireChanged(this, strings[3]);
			}
			else
				saveSettings(true);
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}

	protected void process(Table chart)throws Exception
	{
		try
		{
			ProjectContext.getInstance().isCollapsed();
	
			this.chart = chart;
			
			double thresholdRatio = Prefs.get(strings[6], 0.0);
			String mode = Prefs.get(strings[5], PeakType.Peak.name());
			
			if (this.chart.getSchema().hasColumn(strings[9], strings[8]) == false)
			{
				valid = false;
				errorMessage = strings[7];
				return;
			}
			
			PeakType type = PeakType.Peak;
			if (mode.equalsIgnoreCase(PeakType.Trough.name()) == true)
				type = PeakType.Trough;
						
			PeakFinder.find(chart, type, (float)thresholdRatio);
			
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);
			valid = false;
			errorMessage = ex.getMessage();
		}
	}

	public int getOutputCount()
	{
		return 1;
	}

	public boolean hasOutput(int chartIndex) throws Exception
	{
		try
		{
			if (chartIndex != 0)
				return false;

			return chart != null;
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}

	public String getLabel(int chartIndex) throws Exception
	{
		try
		{
		    if (chartIndex == 0)
		        return strings[2];	
		}
		catch(Exception ex)
		{
			throw ex;
		}

        return strings[1];
	}

	@Override
	public Table getOutput(int chartIndex) throws Exception
	{
		try
		{
		    if (chartIndex == 0)
		        return chart;
		    
		    return null;
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}	
	private static final String [] strings;
	// decodes the obfuscated string table
	static
	{
	  String [] s = new String[20];
	  String [] m = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
	  for (int si = 0; si < m.length; si++)
	  {
	    char[] c = m[si].toCharArray();
	    for (int i = 0; i < c.length; i++)
	      c[i] ^= (int)"\u0004\\\u0016\u0003U".charAt(i%5);
	    s[si] = new String(c).intern();
	  }
	  strings = s;
	}
}

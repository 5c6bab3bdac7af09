/*
 * Processing plugin that filters every trace of a gather with a band-pass filter driven by four
 * thresholds and an integer slice setting stored in Prefs. buildPanel creates the five text fields
 * once, from Prefs. Pressing Enter in a field, or an update event, runs applySettings, which
 * parses the fields, stores them in Prefs and fires a change. process reads the settings back from
 * Prefs, not from the fields, configures the limits and filter, and rewrites each trace's samples
 * in place. The gather it last processed is the plugin's single output, index 0.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class ThresholdSettingsPanel extends ProcessingPlugin implements UpdateListener, ActionListener
{
	protected BandPassFilter filter;
	
	protected Limits limits;
	protected Table gather;
	/**
	 * Reused across traces and calls; reallocated only when a trace's sample count differs.
	 */
	protected float[] samples;
	
	protected FormPanel panel;
	protected JTextField firstValueField;
	protected JTextField secondValueField;
	protected JTextField thirdValueField;
	protected JTextField fourthValueField;
	protected JTextField intValueField;
	
	private static final String[] STRINGS;
	
	static
	{
		//Encoded string table, decoded once at class load
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		
		STRINGS = new String[encoded.length];
		
		for(int i = 0; i < encoded.length; i++)
		{
			STRINGS[i] = decode(encoded[i]);
		}
	}
	
	
	/**
	 * XOR each character with a repeating five-value key
	 */
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		int index = 0;
		
		if(chars.length > 0) do
		{
			int mask;
			
			switch(index % 5)
			{
				case 0:
					mask = 114;
					break;
				case 1:
					mask = 56;
					break;
				case 2:
					mask = 44;
					break;
				case 3:
					mask = 20;
					break;
				default:
					mask = 109;
					break;
			}
			
			chars[index] = (char)(chars[index] ^ mask);
			index++;
		}
		while(index < chars.length);
		
		return new String(chars).intern();
	}
	
	
	/**
	 * Constructor
	 */
	public ThresholdSettingsPanel() 
	{
		try
		{
			filter = new BandPassFilter();
			limits = new Limits();
			
			gather = null;
			samples = null;
			
			description = STRINGS[16];
			
			name = STRINGS[15];
			
			category = STRINGS[14];
			
			filter.configure(limits);
			enabled = true;
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}
	

	public String getTitle()
	{
		return STRINGS[13];
	}


	public void onUpdate(Object source)
	{
		try
		{
			applySettings(true);
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}
	
	
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			applySettings(true);
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}
	
	
	/**
	 * Each threshold's parsed value is passed as the lower bound for the next field's parse, so a
	 * first value of 20 becomes the minimum offered for the second. The notify flag decides
	 * whether listeners hear about the change.
	 */
	protected void applySettings(boolean notify)
	{
		int maxSlice;
		
		try
		{
			// Before buildPanel the fields do not exist, so nothing is stored.
			if(panel == null) return;
			
			float threshold2 = (float)NumberParser.parse(firstValueField, 5.0, 0.0, 100.0);
			float threshold3 = (float)NumberParser.parse(secondValueField, 10.0, threshold2, 120.0);
			float threshold4 = (float)NumberParser.parse(thirdValueField, 35.0, threshold3, 140.0);
			float maxValue = (float)NumberParser.parse(fourthValueField, 45.0, threshold4, 200.0);
		
			Prefs.put(STRINGS[5], threshold2);
			Prefs.put(STRINGS[4], threshold3);
			Prefs.put(STRINGS[3], threshold4);
			Prefs.put(STRINGS[2], maxValue);
			
			// Default 21, parsed within bounds 11 to 121.
			maxSlice = NumberParser.parseInt(intValueField, 21, 11, 121);
			
			try
			{
				Prefs.put(STRINGS[1], maxSlice);
				
				// savePreferences passes false so it can store values without firing a change.
				if(notify)
				{
					fireChanged(this, STRINGS[0]);	
				}
			}
			catch(Exception ex2)
			{
				throw ex2;
			}
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}
	
	
	public void savePreferences()
	{	
		try
		{
			if(panel == null) return;
			applySettings(false);
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);
		}	
	}


	public boolean isInteractive()
	{
		return true;
	}


	public JComponent buildPanel() throws Exception
	{	
		try
		{
			// Built once; later calls return the same component, so the fields keep the user's
			// edits.
			if(panel == null)
			{
				panel = new FormPanel(Orientation.Vertical, 0, null);
				
				GridPanel row = panel.addGrid(3, 0);
				
				//Read settings
				int maxSlice = Prefs.get(STRINGS[1], 21);
				
				float threshold2 = (float)Prefs.get(STRINGS[5], 5.0);
				float threshold3 = (float)Prefs.get(STRINGS[4], 10.0);
				float threshold4 = (float)Prefs.get(STRINGS[3], 35.0);
				float maxValue = (float)Prefs.get(STRINGS[2], 45.0);
			
				//Create user interface controls
				intValueField = new JTextField(Integer.toString(maxSlice));
				firstValueField = new JTextField(Float.toString(threshold2));
				secondValueField = new JTextField(Float.toString(threshold3));
				thirdValueField = new JTextField(Float.toString(threshold4));
				fourthValueField = new JTextField(Float.toString(maxValue));
				
				// Enter in any field runs actionPerformed and so applySettings.
				intValueField.addActionListener(this);
				firstValueField.addActionListener(this);
				secondValueField.addActionListener(this);
				thirdValueField.addActionListener(this);
				fourthValueField.addActionListener(this);
				
				row.addRow2(0, new JLabel(STRINGS[9]), intValueField);
				
				row.addRow2(1, new JLabel(STRINGS[12]), firstValueField);
				
				row.addRow2(2, new JLabel(STRINGS[8]), secondValueField);
				
				row.addRow2(3, new JLabel(STRINGS[10]), thirdValueField);
				
				row.addRow2(4, new JLabel(STRINGS[11]), fourthValueField);
				
				panel.addGap(10);
			}
		
			return panel;
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);
			throw ex;
		}
	}
	
	
	/**
	 * Keeps the gather for getOutput and filters it in place. Field edits reach this method only
	 * after applySettings has stored them in Prefs. Errors are logged, set valid to false and
	 * record the message instead of propagating.
	 */
	protected void process(Table gather) throws Exception
	{
		int guard = PanelFlags.mode;
		int maxSlice;
		float threshold2;
		float threshold3;
		float threshold4;
		float maxValue;
		
		try
		{
			this.gather = gather;
			
			maxSlice = Prefs.get(STRINGS[1], 21);
		
			threshold2 = (float)Prefs.get(STRINGS[5], 5.0);
			threshold3 = (float)Prefs.get(STRINGS[4], 10.0);
			threshold4 = (float)Prefs.get(STRINGS[3], 35.0);
			maxValue = (float)Prefs.get(STRINGS[2], 45.0);
			
			limits.set(threshold2, threshold3, threshold4, maxValue);
			// The slice setting is applied once per call; the sample interval is then set for each
			// trace before filtering.
			filter.configure(maxSlice);
			
			int i = 0;
			do
			{
				if(i >= gather.getRowCount()) return;
				
				Record record = gather.getRow(i);
				
				// Rows without a sample buffer are left unchanged.
				if(record.hasBuffer())
				{
					Buffer buffer = record.getBuffer();
					
					try
					{
						//Allocate samples array
						if(samples == null) samples = new float[buffer.size()];
					}
					catch(Exception ex2)
					{
						throw ex2;
					}
					
					try
					{
						//in case traces have differing amounts of samples
						if(samples.length != buffer.size())
						{
							samples = new float[buffer.size()];	
						}
					}
					catch(Exception ex2)
					{
						throw ex2;
					}
					
					// Read, filter and write back use the same length, so each trace keeps its
					// size.
					buffer.read(samples);

					filter.configure(buffer.getSampleInterval());
					filter.process(samples, samples.length);
	
					buffer.write(samples, samples.length);
				}
				
				i++;
			}
			while(guard == 0);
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
	
	
	public boolean hasOutput(int panelIndex) throws Exception
	{	
		try
		{
			if(panelIndex != 0) return false;
			// True only after process has stored a gather, and only for index 0.
			return gather != null;
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}
	
	
	public String getLabel(int panelIndex) throws Exception
	{
		try
		{
			if(panelIndex == 0) return STRINGS[7];
			return STRINGS[6];
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}
	
	
	public Table getOutput(int panelIndex) throws Exception
	{	
		try
		{
			return panelIndex == 0 ? gather : null;
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}
}

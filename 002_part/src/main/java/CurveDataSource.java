/*
 * Turns a table into a piecewise curve. A Swing form holds a total and ten level/offset band
 * fields. update parses these fields into Prefs, and process reads the Prefs back into a
 * CurveModel and applies it to the input table, which becomes the single output. buildPanel must
 * run first, because update returns at once while panel is null; until then process uses whatever
 * Prefs already hold, or their defaults. Edits in any field go through actionPerformed, which
 * saves and announces a change, while savePreferences and process save without notifying.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class CurveDataSource extends ProcessingPlugin implements ActionListener
{
	/**
	 * Sets the plugin's identity and marks it as a filter: it needs input and is neither a source
	 * nor a sink.
	 */
	public CurveDataSource()
	{
		try
		{
			name = strings[4];
			category = strings[2];
			description = strings[3];
		
			needsInput = true;
			isSink = false;
			isSource = false;
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
		}
	}

	final private static String [] strings = {"JLBWB","CCFAN",
	"SMENZ",
	"XHAKZ",
	"JQQHM",
	"UWOKS_1",
	"UWOKS",
	"YCSSHAB",
	"MUPEWBRF",
	"FHLV",
	"XTRZBWIJ",
	"XTRZBWIJ_1"};

	@Override
	public String getTitle()
	{		
		return strings[0];
	}
	
	// logic
	
	protected Table output = null;
	
	/**
	 * Pressing Enter in any form field lands here; passing true makes update post a change event
	 * after storing the values.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		try
		{		
			update(true);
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
			update(false);
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}

	// configure
	
	protected JTextField totalField;
	protected ArrayList<JTextField> levelFields;
	protected ArrayList<JTextField> rateFields;
	/**
	 * Fixed band count; buildPanel, update and process all loop up to it, so both field lists must
	 * hold this many entries.
	 */
	protected static final int bands = 10;
	
	
	/**
	 * Reads each field through NumberParser, writes the results to Prefs, and fires a change only
	 * for user edits. It has no effect before buildPanel has created the panel.
	 */
	public void update(boolean userGenerated)
	{
		// When this flag is set, every band loop below stops after its first pass.
		boolean breakLoops = CurveSourceFlags.breakLoops;
		try
		{
			if(panel == null)
			{
				return;
			}
						
			// total
			Prefs.put(strings[1], NumberParser.parse(totalField, 3000, 1000, 6000));
			
			// levels and offsets
			{
				int i = 0;
				// Start value for the per-band bounds; each parsed level replaces it, so the next
				// band's arguments are relative to the previous band.
				double levelOffset = 500;
				
				{
					while (true)
					{
						if (!(i < bands  )) break;
			
						// Arguments are the previous level plus 100, plus 10 and plus 5000. For
						// the first band that is 600, 510 and 5500; if that band parses to 2000,
						// the second band gets 2100, 2010 and 7000.
						double level = NumberParser.parse(levelFields.get(i), levelOffset+100, levelOffset + 10, levelOffset+5000);
						
						double offset = NumberParser.parse(rateFields.get(i), 400, 10, 5000);
						
						Prefs.put("" + Integer.toString(i), level);						
						
						Prefs.put("" + Integer.toString(i), offset);
						
						// next
						
						levelOffset = level;						
						if (breakLoops) break;
					++i; }
				}
			}
			
			// post event
			if(userGenerated)
			{
				// Listeners are told through fireChanged, with a fixed string from the table as
				// the value.
				fireChanged(this, strings[11]);
			}
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
		}
	} 

	@Override
	public boolean isInteractive()
	{
		return true;
	}
	
	protected FormPanel panel = null;

	@Override
	public JComponent buildPanel() throws Exception
	{
		boolean breakLoops = CurveSourceFlags.breakLoops;
		try
		{
			// The panel is built once and cached; later calls return the same instance with its
			// fields intact.
			if (panel == null)
			{			
				// create category panel
				panel = FormPanel.create(3, null);
				
				// total
				double d = Prefs.get(strings[1], 3000.0 );
				
				totalField = new JTextField(Double.toString(d));
				
				totalField.addActionListener(this);
				
				panel.addLabeledField(new JLabel(strings[8]),0, totalField, 10);
				
				// bands
				{
					levelFields = new ArrayList<JTextField>();
					rateFields = new ArrayList<JTextField>();
					
					{
						int i = 0;
						while (true)
						{
							if (!(i < bands  )) break;
												
							// Defaults grow by 500 per band, from 5000 for band 0 to 9500 for band
							// 9.
							double level = Prefs.get("" + Integer.toString(i), 5000.0 + (i * 500));
							
							double offset = Prefs.get("" + Integer.toString(i), 1000.0);
			
							levelFields.add(new JTextField(Double.toString(level)));
							
							rateFields.add(new JTextField(Double.toString(offset)));
			
							if (breakLoops) break;
						++i; }
					}
				}
				
				{		
					GridPanel grid = panel.addGrid(0, null, 0);
					
					int gridRow = 0;
					
					{
						// Header row, with an empty first cell above the band labels.
						grid.addRow3(gridRow++, new JLabel(""), new JLabel(strings[7]), new JLabel(strings[10]));
					}

					{	
						int i = 0;
						while (true)
						{
							if (!(i < bands)) break;
							
							levelFields.get(i).addActionListener(this);
							
							rateFields.get(i).addActionListener(this);
							
							// Band labels are numbered from 1, while list indices start at 0.
							grid.addRow3(gridRow++, new JLabel(strings[9] + Integer.toString(i + 1)), levelFields.get(i), rateFields.get(i));
									
							if (breakLoops) break;
						++i; }
					}				
				}
				
				panel.addGap(10);
										
				LayoutUtil.configure(panel, -2, null, true);
				
				// Saving right after building pushes the initial field contents through update, so
				// Prefs hold parsed values from the start.
				savePreferences();
			}
			
			return panel;
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
			
			throw e;
		}
	}
	
	
	// process
	
	protected CurveModel curve = new CurveModel();
	
	/**
	 * Keeps the table as output; for a non-empty table, it loads band settings from Prefs into the
	 * curve model, builds the model and applies it to the table. Failures mark the plugin invalid
	 * with the exception's message instead of propagating.
	 */
	protected void process(Table table) throws Exception
	{
		boolean breakLoops = CurveSourceFlags.breakLoops;
		try
		{
			output = table;
			
			// An empty table is still exposed as output but is not touched.
			if(table.getRowCount() < 1)
			{
				return;
			}
									
			update(false);
			
			{
				// configure output
				double total = Prefs.get(strings[1], 3000.0);
				double step = 4;
				// Rounds total/step to the nearest integer: the default 3000 with step 4 gives
				// 750, and 3002 gives 750.5 + 0.5, truncated to 751.
				int divisions = (int)(.5 + total / step);
								
				curve.setBandCount(bands);

				int i = 0;
				while (true)
				{
					if (!(i < bands  )) break;
			
					double level = Prefs.get("" + Integer.toString(i), 5000.0 + (i * 500));
					
					double offset = Prefs.get("" + Integer.toString(i), 1000.0);

					curve.setBand(i, offset, level);
							
					if (breakLoops) break;
				++i; }
				
				curve.build();
				
				curve.apply(table, table.getRowCount(), 100000, 0, (float) step, divisions);							
			}
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
			
			valid = false;
			errorMessage = e.getMessage();				
		}
	}
	
	public int getOutputCount()
	{
		return 1;
	}
	
	public boolean hasOutput(int index) throws Exception
	{
		try
		{
			switch (index)
			{
				case 0:
					// An output exists only after process has run at least once.
					return output != null;

				default:
					return false;
			}
		}
		catch(Exception e)
		{
			throw e;
		}
	}
	
	public String getLabel(int index) throws Exception
	{
		try
		{
			switch(index)
			{
				case 0:
					return strings[6];
					
				default:
					break;
			}
		}
		catch(Exception e)
		{
			throw e;			
		}
		
		return strings[5];
	}

	@Override
	public Table getOutput(int index) throws Exception  
	{
		try
		{
			switch(index)
			{
				case 0:
					return output;
					
				default:
					break;
			}
		}
		catch(Exception e)
		{
			throw e;			
		}					
	
		return null;
	}
	

	
}

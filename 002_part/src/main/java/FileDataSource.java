/*
 * Streams records from a list of files as the pipeline's data source. The file list and a settings
 * path live in Prefs, written by addFile, setSettingsFile or the panel's savePreferences. start
 * turns them into FileEntry objects and resets the read cursor; each next call then fills the
 * shared input table with a block of up to 1000 records, and getData returns that table.
 * entryIndex, offset and bytesComplete form the cursor that start resets and next advances, so
 * start must come before next. process only stores the table it is given as output.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JComponent;

public class FileDataSource extends ProcessingPlugin implements UpdateListener, ActionListener, ItemListener, ValueListener
{
	protected FormPanel panel;
	protected FileChooserField browser;
	protected ItemList fileList;
	protected ArrayList<String> fileNames;
	protected float [] samples = null;
	
	/**
	 * Holds only entries that loaded as valid and reported at least one record; start fills it.
	 */
	protected ArrayList<FileEntry> entries = new ArrayList<FileEntry>();
	/**
	 * Sum of the record counts of all entries; getProgress divides by it.
	 */
	protected long totalLength = 0;
	protected ColumnSet settings = new ColumnSet();
	protected int offset = 0;
	protected int entryIndex = 0;
	protected long bytesComplete = 0;
	/**
	 * Record indices requested per read; its length sets the block size of 1000.
	 */
	protected int [] indexList = new int[1000];
	/**
	 * A single table reused by every next call, so callers of getData must consume it before the
	 * next call.
	 */
	protected Table input = new Table();
	
	public boolean ready = false;

	public FileDataSource()
	{
		try
		{
			name = strings[2];
			category = strings[4];
			description = strings[3];
		
			needsInput = false;
			isSink = false;
			isSource = true;
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
		}
	}

	final private static String [] strings = {"SXZNAZBAS","JOPPQ",
	"NJKJY",
	"BCLCV",
	"ERMGF",
	"QRFBI",
	"QSTGOXD_1",	
	"QSTGOX",
	"NWJELSQCB",
	"CBHO",
	"DXTAR_2"};
	
	@Override
	public String getTitle()
	{
		return strings[10];
	}
	
	
	public void addFile(String s)
	{
		try
		{
			// Appends to the stored list without checking for duplicates.
			ArrayList<String> files = Prefs.getList(strings[7]);
			files.add(s);
			Prefs.putList(strings[7], files);
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
		}
	}

	public void setSettingsFile(String s)
	{
		try
		{
			Prefs.put(strings[6], s);
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
		}
	}


	@Override
	public boolean start()
	{			
		boolean breakLoops = FileSourceFlags.breakLoops;
		try
		{
			// The settings file is loaded only if its path is stored and the file exists;
			// otherwise settings keeps whatever it already held.
			if (Prefs.contains(strings[6]))
			{
				try
				{
					String s = Prefs.get(strings[6], "");
					
					// do not emit messages, check for existence only
					if (FileUtil.exists(s))
					{
						settings.load(s);						
					}
				}
				catch(Exception e)
				{
					throw e;
				}
			}
		
			// get entries
			fileNames = Prefs.getList(strings[7]);
			entries.clear();
			totalLength = 0;

			for(String s : fileNames)
			{
				// try to instance a file entry from a line
				FileEntry entry = new FileEntry();
				
				try
				{					
					entry.load(s);

					// Invalid entries and entries with zero records are skipped without notice; an
					// exception while loading aborts the whole start, which then logs it and
					// returns false.
					if (entry.isValid())
					{
						try
						{
							if(entry.getRecordCount() > 0)
							{
								totalLength += entry.getRecordCount();
								
								entries.add(entry);
								
								// Every entry receives the same ColumnSet instance.
								entry.setColumns(settings);
							}
						}
						catch(Exception e)
						{
							throw e;
						}
					}
				}
				catch(Exception e)
				{
					throw e;
				}

				if (breakLoops) break;
			}

			try
			{
				// start from the beginning
				entryIndex = 0;
				
				offset = 0;

				bytesComplete = 0;
				
				// True only when at least one record is available.
				return (totalLength > 0);
			}
			catch(Exception e)
			{
				throw e;
			}			
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
		}
		
		return false;
	}
	
	@Override
	public boolean next()
	{	
		boolean breakLoops = FileSourceFlags.breakLoops;
		try
		{
			input.clear(false);

			if (totalLength < 1)
			{
				return false;
			}
			
			if(entryIndex >= entries.size())
			{
				return false;
			}
	
			FileEntry entry = entries.get(entryIndex);
			
			// move to next entry if neccesary
			while(offset >= entry.getRecordCount())
			{
				entryIndex ++;
				
				if(entryIndex >= entries.size())
				{
					return false;
				}
				
				entry = entries.get(entryIndex);
				
				offset = 0;

				if (breakLoops) break;
			}
			
			// The shared SourceProperties map is reset to hold only the current entry's path,
			// under a fixed key.
			SourceProperties.properties.clear();
			SourceProperties.properties.put(strings[9], entry.getPath());
			
			{ int index = 0; while (true) {
				if (!(index < indexList.length  )) break;
	
				// Requests records offset to offset+999; with offset 2000 the block is 2000 to
				// 2999, whatever the entry's record count.
				indexList[index] = index + offset;
				if (breakLoops) break;
			++index; }}
			
			entry.read(input, indexList, indexList.length, true, true);
			
			// Progress counts the rows placed in the table, not the indices requested.
			bytesComplete += input.getRowCount();
			
			// Offset advances by the full block size, so after a short last block the next call
			// moves on to the following entry.
			offset += indexList.length;
			
			return true;
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
		}
		
		return false;
	}
	
	@Override
	public double getProgress()
	{
		if (totalLength > 0)
		{
			// Percentage of records read: 2500 in total with 2000 rows read gives 80.0.
			return 100.0 * bytesComplete / totalLength;
		}
		
		return 0;
	}
	
	@Override
	public Table getData()
	{
		return input;
	}
	
	public void onUpdate(Object sender)
	{
	}
	
	public void onChanged(Object sender, Object value)
	{
	}
	
	@Override
	public void savePreferences()
	{
		try
		{
			// Before buildPanel there are no widgets, so nothing is saved and the values stored by
			// addFile or setSettingsFile stay as they are.
			if(panel == null)
			{
				return;
			}
			
			Prefs.putList(strings[7], fileList.getItems());
			Prefs.put(strings[6], browser.getPath());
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

	@Override
	public JComponent buildPanel() throws Exception
	{
		try
		{
			// The panel is built once and cached across calls.
			if(panel == null)
			{
				// create category panel
				panel = FormPanel.create(3, null);
				
				{
					// first column
					browser = new FileChooserField(false, false, 3, strings[8], this);
					panel.addComponent(browser, 0);
				}

				{
					fileList = new ItemList(strings[5]);
					panel.addComponent(fileList, 10);					
				}
									
				{
					// configure browser	
					ArrayList<String> files = Prefs.getList(strings[7]);
					// The panel is seeded from Prefs, so it shows files added through addFile.
					fileList.setItems(files, false);

					String path = Prefs.get(strings[6], "");					
					browser.setPath(path);
				}
			}
			
			return panel;
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
			
			throw e;
		}
	}
	
	@Override
	public void itemStateChanged(ItemEvent e)
	{
		try
		{
			savePreferences();
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}
	
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		try
		{
			savePreferences();
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}
	
	// process input lines

	protected Table output = null;
	
	/**
	 * Only records the table as output; the record stream itself comes from next and getData.
	 */
	protected void process(Table table) throws Exception
	{
		try
		{
			output = table;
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
					return strings[0];
					
				default:
					break;
			}
		}
		catch(Exception e)
		{
			throw e;			
		}
		
		// Any index other than 0 gets a fallback label.
		return strings[1];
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

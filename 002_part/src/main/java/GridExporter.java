import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Logger;

public class GridExporter extends Task
{
	protected String baseName = "";
	protected String suffix = "";
	protected String fullName = "";
	protected String outputDir = "";
	protected String inputPath = null;
	protected String scaleSetting = "";
	protected String modeSetting = "";

	protected ViewState cursor = new ViewState();

	protected DataTable anchorTable = new MemTable();
	protected int anchorKeyCol = 0;
	protected int anchorXCol = 0;
	protected int anchorYCol = 0;
	protected int anchorValueCol = 0;
	protected int anchorFlagCol = 0;

	protected DataTable labelTable = new MemTable();
	protected int labelKeyCol = 0;
	protected int labelXCol = 0;
	protected int labelYCol = 0;
	protected int labelValueCol = 0;
	protected int labelFlagCol = 0;
	protected int labelTextCol = 0;

	protected DataTable cellTable = new MemTable();
	protected int cellGroupCol = 0;
	protected int cellIdCol = 0;
	protected int cellMinCol = 0;
	protected int cellMaxCol = 0;
	protected int cellStepCol = 0;

	protected DataTable regionTable = new MemTable();
	protected int regionGroupCol = 0;
	protected int regionIdCol = 0;
	protected int regionXCol = 0;
	protected int regionYCol = 0;
	protected int regionValueCol = 0;

	protected DataTable sampleTable = new MemTable();
	protected Index sampleLookup = new Index();
	protected Grid<Integer> sampleIndex = new Grid<Integer>();
	protected int sampleSeqCol = 0;
	protected int samplePosCol = 0;
	protected int sampleGroupCol = 0;
	protected int sampleFlagCol = 0;
	protected int sampleXCol = 0;
	protected int sampleYCol = 0;
	protected int sampleValueCol = 0;

	protected DataTable trackTable = new MemTable();
	protected Index trackLookup = new Index();
	protected Grid<Integer> trackIndex = new Grid<Integer>();
	protected int trackSeqCol = 0;
	protected int trackPosCol = 0;
	protected int trackGroupCol = 0;
	protected int trackFlagCol = 0;
	protected int trackXCol = 0;
	protected int trackYCol = 0;
	protected int trackValueCol = 0;

	protected DataTable outputTable = new MemTable();
	protected int outputSeqCol = 0;
	protected int outputSampleCol = 0;
	protected int outputTrackCol = 0;
	protected int outputXCol = 0;
	protected int outputYCol = 0;
	protected int outputValueCol = 0;
	protected int emittedCount = 0;
	protected int sequenceNumber = 999;
	protected ColumnMap outputWriter;

	private static final String[] STRINGS;

	// string table, each entry decoded with a rolling five-value XOR key
	static
	{
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", ""
		};
		String[] decoded = new String[encoded.length];
		for (int n = 0;n < encoded.length;++n)
		{
			char[] chars = encoded[n].toCharArray();
			for (int k = 0;k < chars.length;++k)
			{
				int key;
				switch (k % 5)
				{
					case 0:
						key = 90;
						break;
					case 1:
						key = 35;
						break;
					case 2:
						key = 58;
						break;
					case 3:
						key = 33;
						break;
					default:
						key = 69;
						break;
				}
				chars[k] = (char) (chars[k] ^ key);
			}
			decoded[n] = new String(chars).intern();
		}
		STRINGS = decoded;
	}

	// constructor
	public GridExporter()
	{
		title = STRINGS[3];
		options = 1024;
	}

	@Override
	protected void init()
	{
	}

	protected boolean loadTables()
	{
		try
		{
			labelTable.setName(STRINGS[20]);

			labelKeyCol = labelTable.addColumn(STRINGS[41],ColumnType.Int);
			labelXCol = labelTable.addColumn(STRINGS[25],ColumnType.Int);
			labelYCol = labelTable.addColumn(STRINGS[44],ColumnType.Int);
			labelValueCol = labelTable.addColumn(STRINGS[23],ColumnType.Float);
			labelFlagCol = labelTable.addColumn(STRINGS[34],ColumnType.Int);
			labelTextCol = labelTable.addColumn(STRINGS[26],ColumnType.Text);

			anchorTable.setName(STRINGS[18]);

			anchorKeyCol = anchorTable.addColumn(STRINGS[41],ColumnType.Int);
			anchorXCol = anchorTable.addColumn(STRINGS[25],ColumnType.Int);
			anchorYCol = anchorTable.addColumn(STRINGS[44],ColumnType.Int);
			anchorValueCol = anchorTable.addColumn(STRINGS[23],ColumnType.Float);
			anchorFlagCol = anchorTable.addColumn(STRINGS[34],ColumnType.Int);

			cellTable.setName(STRINGS[19]);

			cellGroupCol = cellTable.addColumn(STRINGS[19],ColumnType.Int);
			cellIdCol = cellTable.addColumn(STRINGS[41],ColumnType.Int);
			cellMinCol = cellTable.addColumn(STRINGS[25],ColumnType.Int);
			cellMaxCol = cellTable.addColumn(STRINGS[44],ColumnType.Int);
			cellStepCol = cellTable.addColumn(STRINGS[23],ColumnType.Float);

			regionTable.setName(STRINGS[22]);

			regionGroupCol = regionTable.addColumn(STRINGS[19],ColumnType.Int);
			regionIdCol = regionTable.addColumn(STRINGS[41],ColumnType.Int);
			regionXCol = regionTable.addColumn(STRINGS[25],ColumnType.Int);
			regionYCol = regionTable.addColumn(STRINGS[44],ColumnType.Int);
			regionValueCol = regionTable.addColumn(STRINGS[23],ColumnType.Float);

			outputTable.setName(STRINGS[38]);

			outputSeqCol = outputTable.addColumn(STRINGS[39],ColumnType.Int);
			outputSampleCol = outputTable.addColumn(STRINGS[35],ColumnType.Int);
			outputTrackCol = outputTable.addColumn(STRINGS[27],ColumnType.Int);
			outputXCol = outputTable.addColumn(STRINGS[43],ColumnType.Int);
			outputYCol = outputTable.addColumn(STRINGS[24],ColumnType.Int);
			outputValueCol = outputTable.addColumn(STRINGS[37],ColumnType.Float);

			outputDir = FileUtil.combine(fullName,STRINGS[28]);
			outputWriter = new ColumnMap(outputDir,STRINGS[38],outputTable,8);

			trackTable.setName(STRINGS[30]);

			trackSeqCol = trackTable.addColumn(STRINGS[27],ColumnType.Int);
			trackPosCol = trackTable.addColumn(STRINGS[33],ColumnType.Int);
			trackGroupCol = trackTable.addColumn(STRINGS[42],ColumnType.Int);
			trackFlagCol = trackTable.addColumn(STRINGS[36],ColumnType.Int);
			trackXCol = trackTable.addColumn(STRINGS[31],ColumnType.Double);
			trackYCol = trackTable.addColumn(STRINGS[29],ColumnType.Double);
			trackValueCol = trackTable.addColumn(STRINGS[40],ColumnType.Double);

			sampleTable.setName(STRINGS[32]);

			sampleSeqCol = sampleTable.addColumn(STRINGS[35],ColumnType.Int);
			samplePosCol = sampleTable.addColumn(STRINGS[33],ColumnType.Int);
			sampleGroupCol = sampleTable.addColumn(STRINGS[42],ColumnType.Int);
			sampleFlagCol = sampleTable.addColumn(STRINGS[36],ColumnType.Int);
			sampleXCol = sampleTable.addColumn(STRINGS[31],ColumnType.Double);
			sampleYCol = sampleTable.addColumn(STRINGS[29],ColumnType.Double);
			sampleValueCol = sampleTable.addColumn(STRINGS[40],ColumnType.Double);

			return true;
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
			errorMessage = ex.getMessage();
			failed = true;
		}
		return false;
	}

	protected boolean checkBaseName()
	{
		try
		{
			if (!Prefs.contains(STRINGS[5]))
			{
				errorMessage = STRINGS[4];
				failed = true;
				return false;
			}
			baseName = Prefs.get(STRINGS[5], "");

			if (!FileUtil.exists(baseName))
			{
				errorMessage = STRINGS[7];
				failed = true;
				return false;
			}

			fullName = baseName + "" + suffix;

			if (FileUtil.exists(fullName))
			{
				errorMessage = STRINGS[6];
				failed = true;
				return false;
			}
			return true;
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
			errorMessage = ex.getMessage();
			failed = true;
			return false;
		}
	}

	protected boolean readModeSetting()
	{
		try
		{
			if (!Prefs.contains(STRINGS[61]))
			{
				errorMessage = STRINGS[67];
				failed = true;
				return false;
			}

			modeSetting = Prefs.get(STRINGS[61], "");
			if (!modeSetting.equalsIgnoreCase(STRINGS[65]))
			{
				modeSetting = STRINGS[66];
			}
			return true;
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
			errorMessage = ex.getMessage();
			failed = true;
			return false;
		}
	}

	protected boolean readScaleSetting()
	{
		try
		{
			if (!Prefs.contains(STRINGS[12]))
			{
				errorMessage = STRINGS[11];
				failed = true;
				return false;
			}

			scaleSetting = Prefs.get(STRINGS[12], "");
			if (!scaleSetting.equalsIgnoreCase(STRINGS[13]))
			{
				scaleSetting = STRINGS[14];
			}

			double scale = Labels.parseScale(scaleSetting);
			cursor.setScale(scale,scale);
			return true;
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
			errorMessage = ex.getMessage();
			failed = true;
			return false;
		}
	}

	protected boolean readInputPath()
	{
		try
		{
			if (!Prefs.contains(STRINGS[0]))
			{
				errorMessage = STRINGS[2];
				failed = true;
				return false;
			}

			inputPath = Prefs.get(STRINGS[0], "");
			if (!FileUtil.isFile(inputPath))
			{
				errorMessage = STRINGS[1];
				failed = true;
				return false;
			}
			return true;
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
			errorMessage = ex.getMessage();
			failed = true;
			return false;
		}
	}

	protected boolean readSuffix()
	{
		try
		{
			if (!Prefs.contains(STRINGS[10]))
			{
				errorMessage = STRINGS[9];
				failed = true;
				return false;
			}

			suffix = Prefs.get(STRINGS[10], "");
			if (suffix.length() <= 1)
			{
				errorMessage = STRINGS[8];
				failed = true;
				return false;
			}
			return true;
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
			errorMessage = ex.getMessage();
			failed = true;
			return false;
		}
	}

	@Override
	public boolean run(Context context)
	{
		try
		{
			if (!readScaleSetting())
			{
				return false;
			}

			if (!readModeSetting())
			{
				return false;
			}

			if (!readInputPath())
			{
				return false;
			}

			if (!readSuffix())
			{
				return false;
			}

			if (!checkBaseName())
			{
				return false;
			}

			if (!loadTables())
			{
				return false;
			}

			loadRecords(context);
			if (failed)
			{
				return false;
			}

			String indexDir = FileUtil.combine(FileUtil.combine(fullName,STRINGS[57]),STRINGS[58]);

			regionTable.setLocation(fullName);
			cellTable.setLocation(fullName);
			anchorTable.setLocation(fullName);
			labelTable.setLocation(fullName);

			sampleTable.setLocation(indexDir);
			trackTable.setLocation(indexDir);

			DataService anchorService = new DataService(fullName + "" + STRINGS[60]);
			anchorService.addTable(regionTable);
			anchorService.writeTable(regionTable,0);
			anchorService.addTable(cellTable);
			anchorService.writeTable(cellTable,0);
			anchorService.addTable(anchorTable);
			anchorService.writeTable(anchorTable,0);
			anchorService.addTable(labelTable);
			anchorService.writeTable(labelTable,0);

			DataService sampleService = new DataService(indexDir + "" + STRINGS[45]);
			long start = System.currentTimeMillis();
			sampleService.addTable(sampleTable);
			sampleService.writeTable(sampleTable,0);
			sampleService.addTable(trackTable);
			sampleService.writeTable(trackTable,0);
			long end = System.currentTimeMillis();
			System.out.println(STRINGS[47] + Long.toString((end - start)));

			generateOutput(context);
			if (failed)
			{
				return false;
			}

			String cursorPath = fullName + "" + STRINGS[59];
			cursor.save(cursorPath);

			PropertyFile props = new PropertyFile();
			String timeStamp = new Date().toString();

			props.setString(STRINGS[12],scaleSetting);
			props.setString(STRINGS[61],modeSetting);
			props.setBoolean(STRINGS[53],false);
			props.setBoolean(STRINGS[49],true);
			props.setBoolean(STRINGS[48],true);
			props.setInt(STRINGS[46],sampleTable.getRowCount());
			props.setInt(STRINGS[51],trackTable.getRowCount());
			props.setInt(STRINGS[55],emittedCount);
			props.setString(STRINGS[52],STRINGS[50]);
			props.setString(STRINGS[56],timeStamp);

			String propsPath = fullName + "" + STRINGS[54];
			props.save(propsPath);

			return true;
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
			errorMessage = ex.getMessage();
			failed = true;
		}
		return false;
	}

	protected void emitSample(int regionId,int pixelX,int trackId,int pixelY)
	{
		try
		{
			if (!sampleIndex.contains(regionId,pixelX))
			{
				return;
			}

			if (!trackIndex.contains(trackId,pixelY))
			{
				return;
			}

			int sampleRecord = sampleIndex.get(regionId,pixelX);

			int trackRecord = trackIndex.get(trackId,pixelY);

			int sampleSeq = sampleTable.getInt(sampleRecord,sampleSeqCol);
			int trackSeq = trackTable.getInt(trackRecord,trackSeqCol);

			double sampleX = sampleTable.getDouble(sampleRecord,sampleXCol);
			double sampleY = sampleTable.getDouble(sampleRecord,sampleYCol);
			double trackX = trackTable.getDouble(trackRecord,trackXCol);
			double trackY = trackTable.getDouble(trackRecord,trackYCol);

			cursor.convert(0.5 * (sampleX + trackX),0.5 * (sampleY + trackY));

			int screenX = cursor.gridX;
			int screenY = cursor.gridY;

			sequenceNumber++;

			emittedCount++;

			int outputRow = outputTable.addRow();

			try
			{
				outputTable.setInt(outputRow,outputSeqCol,sequenceNumber);
				outputTable.setInt(outputRow,outputSampleCol,sampleSeq);
				outputTable.setInt(outputRow,outputTrackCol,trackSeq);
				outputTable.setInt(outputRow,outputXCol,screenX);
				outputTable.setInt(outputRow,outputYCol,screenY);
				outputTable.setFloat(outputRow,outputValueCol,-9999.0F);

				if (outputTable.getRowCount() > 5000)
				{
					outputWriter.append(outputTable);
					outputTable.clear();
				}
			}
			catch (Exception ie)
			{
				throw ie;
			}
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
			errorMessage = ex.getMessage();
			failed = true;
		}
	}

	protected void generateOutput(Context context)
	{
		int guard = TaskFlags.loopFlag;
		try
		{
			context.setPrimaryText(STRINGS[64]);

			sequenceNumber = 999;
			emittedCount = 0;

			for (int row = 0;row < sampleTable.getRowCount();++row)
			{
				int group = sampleTable.getInt(row,sampleGroupCol);
				int position = sampleTable.getInt(row,samplePosCol);
				sampleIndex.put(new Integer(row),group,position);
				if (guard != 0)
				{
					break;
				}
			}

			for (int row = 0;row < trackTable.getRowCount();++row)
			{
				int group = trackTable.getInt(row,trackGroupCol);
				int position = trackTable.getInt(row,trackPosCol);
				trackIndex.put(new Integer(row),group,position);
				if (guard != 0)
				{
					break;
				}
			}

			for (int row = 0;row < regionTable.getRowCount();++row)
			{
				context.setProgress(100.0 * row / regionTable.getRowCount());
				int regionGroup = regionTable.getInt(row,regionGroupCol);
				int regionId = regionTable.getInt(row,regionIdCol);
				int regionStart = regionTable.getInt(row,regionXCol);
				int regionEnd = regionTable.getInt(row,regionYCol);
				int regionStep = Math.max(Math.round(regionTable.getFloat(row,regionValueCol)),1);

				for (int crow = 0;crow < cellTable.getRowCount();++crow)
				{
					if (cellTable.getInt(crow,cellGroupCol) == regionGroup)
					{
						int cellId = cellTable.getInt(crow,cellIdCol);
						int cellStart = cellTable.getInt(crow,cellMinCol);
						int cellEnd = cellTable.getInt(crow,cellMaxCol);
						int cellStep = Math.max(Math.round(cellTable.getFloat(crow,cellStepCol)),1);

						for (int x = regionStart;x <= regionEnd;x += regionStep)
						{
							for (int y = cellStart;y <= cellEnd;y += cellStep)
							{
								emitSample(regionId,x,cellId,y);
								if (guard != 0)
								{
									break;
								}
							}
							if (guard != 0)
							{
								break;
							}
						}
					}
					if (guard != 0)
					{
						break;
					}
				}

				int emitted = 1 + sequenceNumber - 999 - 1;

				String message = String.format(STRINGS[62],emitted);
				System.out.println(message);
				context.setSecondaryText(message);
				if (guard != 0)
				{
					break;
				}
			}

			try
			{
				if (outputTable.getRowCount() > 0)
				{
					outputWriter.append(outputTable);
					outputTable.clear();
				}
			}
			catch (Exception ie)
			{
				throw ie;
			}

			outputWriter.close((Logger) null);
			outputWriter = null;

			context.setPrimaryText(STRINGS[63]);

			new OutputIndexer(outputDir);
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
			errorMessage = ex.getMessage();
			failed = true;
		}
	}

	protected void loadRecords(Context context)
	{
		int guard = TaskFlags.loopFlag;
		BufferedReader reader = null;
		try
		{
			reader = new BufferedReader(new FileReader(inputPath));
			String line = reader.readLine();
			int groupId = -9999;
			int regionGroup = -9999;
			int sampleSequence = 999;
			int trackSequence = 999;

			while (line != null && !cancelled)
			{
				ArrayList<String> parts = NameValidator.tokenize(line);

				try
				{
					if (parts.size() >= 6 && parts.get(0).equalsIgnoreCase(STRINGS[18]))
					{
						int key = Integer.parseInt(parts.get(1));
						int x = Integer.parseInt(parts.get(2));
						int y = Integer.parseInt(parts.get(3));
						float value = Float.parseFloat(parts.get(4));
						int greyFlag = Integer.parseInt(parts.get(5));
						int r = anchorTable.addRow();
						anchorTable.setInt(r,anchorKeyCol,key);
						anchorTable.setInt(r,anchorXCol,x);
						anchorTable.setInt(r,anchorYCol,y);
						anchorTable.setFloat(r,anchorValueCol,value);
						anchorTable.setInt(r,anchorFlagCol,greyFlag);
					}
				}
				catch (Exception ex)
				{
					throw ex;
				}

				try
				{
					if (parts.size() >= 7 && parts.get(0).equalsIgnoreCase(STRINGS[20]))
					{
						int key = Integer.parseInt(parts.get(1));
						int x = Integer.parseInt(parts.get(2));
						int y = Integer.parseInt(parts.get(3));
						float value = Float.parseFloat(parts.get(4));
						int greyFlag = Integer.parseInt(parts.get(5));
						String label = parts.get(6);
						int r = labelTable.addRow();
						labelTable.setInt(r,labelKeyCol,key);
						labelTable.setInt(r,labelXCol,x);
						labelTable.setInt(r,labelYCol,y);
						labelTable.setFloat(r,labelValueCol,value);
						labelTable.setInt(r,labelFlagCol,greyFlag);
						labelTable.setText(r,labelTextCol,label);
					}
				}
				catch (Exception ex)
				{
					throw ex;
				}

				try
				{
					if (parts.size() >= 2 && parts.get(0).equalsIgnoreCase(STRINGS[22]))
					{
						regionGroup = Integer.parseInt(parts.get(1));
					}
				}
				catch (Exception ex)
				{
					throw ex;
				}

				try
				{
					if (parts.size() >= 5 && parts.get(0).equalsIgnoreCase(STRINGS[15]))
					{
						int key = Integer.parseInt(parts.get(1));
						int x = Integer.parseInt(parts.get(2));
						int y = Integer.parseInt(parts.get(3));
						float value = Float.parseFloat(parts.get(4));
						int r = regionTable.addRow();
						regionTable.setInt(r,regionGroupCol,regionGroup);
						regionTable.setInt(r,regionIdCol,key);
						regionTable.setInt(r,regionXCol,x);
						regionTable.setInt(r,regionYCol,y);
						regionTable.setFloat(r,regionValueCol,value);
					}
				}
				catch (Exception ex)
				{
					throw ex;
				}

				try
				{
					if (parts.size() >= 2 && parts.get(0).equalsIgnoreCase(STRINGS[19]))
					{
						groupId = Integer.parseInt(parts.get(1));
					}
				}
				catch (Exception ex)
				{
					throw ex;
				}

				try
				{
					if (parts.size() >= 5 && parts.get(0).equalsIgnoreCase(STRINGS[21]))
					{
						int key = Integer.parseInt(parts.get(1));
						int x = Integer.parseInt(parts.get(2));
						int y = Integer.parseInt(parts.get(3));
						float value = Float.parseFloat(parts.get(4));
						int r = cellTable.addRow();
						cellTable.setInt(r,cellGroupCol,groupId);
						cellTable.setInt(r,cellIdCol,key);
						cellTable.setInt(r,cellMinCol,x);
						cellTable.setInt(r,cellMaxCol,y);
						cellTable.setFloat(r,cellStepCol,value);
					}
				}
				catch (Exception ex)
				{
					throw ex;
				}

				try
				{
					if (parts.size() >= 10 && parts.get(0).equalsIgnoreCase(STRINGS[17]))
					{
						int key = Integer.parseInt(parts.get(1));
						int minIndex = Integer.parseInt(parts.get(2));
						int maxIndex = Integer.parseInt(parts.get(3));
						int stepSize = Math.max(Math.round(Float.parseFloat(parts.get(4))),1);
						double minX = Double.parseDouble(parts.get(5));
						double minY = Double.parseDouble(parts.get(6));
						double maxX = Double.parseDouble(parts.get(7));
						double maxY = Double.parseDouble(parts.get(8));
						double value = Double.parseDouble(parts.get(9));

						double spanX = 0;
						double spanY = 0;
						if (maxIndex > minIndex)
						{
							spanX = (maxX - minX) / (maxIndex - minIndex);
							spanY = (maxY - minY) / (maxIndex - minIndex);
						}

						int countSamples = 1 + (maxIndex - minIndex) / stepSize;
						for (int s = 0;s < countSamples;++s)
						{
							trackSequence++;
							int index = minIndex + s * stepSize;
							double sampleX = minX + spanX * (index - minIndex);
							double sampleY = minY + spanY * (index - minIndex);
							int r = trackTable.addRow();
							trackTable.setInt(r,trackSeqCol,trackSequence);
							trackTable.setInt(r,trackPosCol,index);
							trackTable.setInt(r,trackGroupCol,key);
							trackTable.setInt(r,trackFlagCol,1);
							trackTable.setDouble(r,trackXCol,sampleX);
							trackTable.setDouble(r,trackYCol,sampleY);
							trackTable.setDouble(r,trackValueCol,value);
							if (guard != 0)
							{
								break;
							}
						}
					}
				}
				catch (Exception ex)
				{
					throw ex;
				}

				try
				{
					if (parts.size() >= 10 && parts.get(0).equalsIgnoreCase(STRINGS[16]))
					{
						int key = Integer.parseInt(parts.get(1));
						int minIndex = Integer.parseInt(parts.get(2));
						int maxIndex = Integer.parseInt(parts.get(3));
						int stepSize = Math.max(Math.round(Float.parseFloat(parts.get(4))),1);
						double minX = Double.parseDouble(parts.get(5));
						double minY = Double.parseDouble(parts.get(6));
						double maxX = Double.parseDouble(parts.get(7));
						double maxY = Double.parseDouble(parts.get(8));
						double value = Double.parseDouble(parts.get(9));

						double spanX = 0;
						double spanY = 0;
						if (maxIndex > minIndex)
						{
							spanX = (maxX - minX) / (maxIndex - minIndex);
							spanY = (maxY - minY) / (maxIndex - minIndex);
						}

						int countSamples = 1 + (maxIndex - minIndex) / stepSize;
						for (int s = 0;s < countSamples;++s)
						{
							sampleSequence++;
							int index = minIndex + s * stepSize;
							double sampleX = minX + spanX * (index - minIndex);
							double sampleY = minY + spanY * (index - minIndex);
							int r = sampleTable.addRow();
							sampleTable.setInt(r,sampleSeqCol,sampleSequence);
							sampleTable.setInt(r,samplePosCol,index);
							sampleTable.setInt(r,sampleGroupCol,key);
							sampleTable.setInt(r,sampleFlagCol,1);
							sampleTable.setDouble(r,sampleXCol,sampleX);
							sampleTable.setDouble(r,sampleYCol,sampleY);
							sampleTable.setDouble(r,sampleValueCol,value);
							if (guard != 0)
							{
								break;
							}
						}
					}
				}
				catch (Exception ex)
				{
					throw ex;
				}

				line = reader.readLine();
				if (guard != 0)
				{
					break;
				}
			}
			reader.close();
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
			errorMessage = ex.getMessage();
			failed = true;
			try { if (reader != null) reader.close(); } catch (Exception e) { ErrorLogger.log(e); }
		}
	}
}

/*
 * Manages a straight line of evenly spaced stations, each backed by its own binary file: a
 * 100-byte block holding position, index and trace count, followed by fixed-size trace records,
 * each a 40-byte header plus 16-bit samples. The seven-argument constructor lays out a new line
 * and writes empty station files, while the one-argument constructor rebuilds the stations from
 * the index file that flush writes. addTraces quantizes each input trace into every station within
 * radius and holds it in memory, spilling to disk through writeBuffers; flush must follow the last
 * addTraces call so that remaining buffers, per-station counts and the index file reach disk.
 * loadPointData decodes one station back into a table, and saveAll runs every station through
 * project processing into the TraceWriter store.
 */
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

public class TraceSet
{
	
	public void setOwner(Config pOwner)
	{
		owner = pOwner;
	}

	/**
	 * Must be set through setOwner before buildDistanceMatrix, which calls size and valueAt on it.
	 */
	protected Config owner;
	
	public int getVersion()
	{
		return version;
	}
	
	/**
	 * Treats a missing store, or a stored ratio more than 0.01 away from the given one, as
	 * changed; for example 1.50 against 1.505 differs by 0.005 and counts as unchanged. Any
	 * exception also reports changed, so a failed check leads to a rebuild rather than to stale
	 * data.
	 */
	public boolean isChanged(double ratio)
	{
		try
		{
			if (!store.exists())
			{
				return true;
			}
			
		
			if (Math.abs(ratio-store.getRatio())>0.01)
			{
				return true;
			}
			
			return false;
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
			return true;
		}
	}
	
	public TraceWriter getStore()
	{
		return store;
	}
	
	public void saveAll(double ratio, JProgressBar pBar)
	{
		
        try
        {
		// Removes the previous data file before the store is reopened with the current ratio,
		// record layout and sample settings.
		FileUtil.delete(dataPath);
		dataPath = FileUtil.combine(basePath, STRINGS[9]);
	
		store.open(ratio, headerSize, recordSize, sampleInterval, sampleCount);
		
		Table gather = new Table();
		
		pBar.setMinimum(0);
		pBar.setMaximum(getPointCount());
		
	    for (int ip=0;ip<getPointCount();ip++)
		{
	    	pBar.setValue(ip);
	    	pBar.paintImmediately(0,0,555,25);
	        // Passing true makes every loaded record keep a copy of its raw bytes in its cache, in
	        // addition to the decoded samples.
	        loadPointData(ip,gather,true);
	        ProjectContext.getInstance().process(gather,false,false);
			store.write(gather);
			
			if (guard != 0) break;
		}
	    pBar.setValue(0);
	    // Exceptions are logged and not rethrown, so callers get no failure signal from this
	    // method.
	    store.close();
        }
        catch (Exception ex)
        {
        	ErrorLogger.log(ex);
        }
		
		
	}
	
	
	/**
	 * Stays at -9999 for a newly laid-out line until flush sets it to 1001; the reading
	 * constructor takes it from the index file.
	 */
	protected int version = -9999;
	protected String dataPath;
	protected TraceWriter store;
	
	/**
	 * Byte size of each trace record's header; samples start at this offset within the record. The
	 * station block offsets are also derived from it (headerSize-24 gives 16, headerSize-20 gives
	 * 20), so changing it would shift those reads and writes too.
	 */
	protected int headerSize = 40;
	protected int recordSize = 24;
	/**
	 * Size in bytes of the fixed block at the start of every station file; trace records follow
	 * directly after it.
	 */
	protected int blockSize = 100;
	
	protected ArrayList<Point> points = new ArrayList<>();
	
	/**
	 * Appended to basePath to form the path of the index file that flush writes and the reading
	 * constructor parses.
	 */
	public static final String fileSuffix = decode("");
	
	/**
	 * Built once at class load; entries are used by index as file names, column names, file modes
	 * and message texts.
	 */
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode("")
	};
	
	// strings are stored XOR-ed with a repeating five-value key
	private static String decode(String s)
	{
		// Each character at position pos is combined with the key picked by pos % 5; XOR is its
		// own inverse, so the same routine maps both ways, and the result is interned.
		char[] chars = s.toCharArray();
		int pos = 0;
		if (chars.length > 0) do
		{
			int key;
			switch (pos % 5)
			{
			case 0:
				key = 90;
				break;
			case 1:
				key = 76;
				break;
			case 2:
				key = 17;
				break;
			case 3:
				key = 126;
				break;
			default:
				key = 69;
				break;
			}
			chars[pos] = (char)(chars[pos] ^ key);
			pos++;
		}
		while (pos < chars.length);
		return new String(chars).intern();
	}
	
	public int getPointCount()
	{
		return points.size();
	}
	
	public Point getPoint(int ip)
	{
		return points.get(ip);
	}
	
	public double getX(int ip)
	{
		return points.get(ip).x;
	}
	
	public double getY(int ip)
	{
		return points.get(ip).y;
	}
	
	public String getBasePath()
	{
		return basePath;
	}
	
	protected String basePath;
	
	protected String indexPath;
	
	protected String name;
	
	protected String folder;
	
	public String getName()
	{
		return name;	
	}
	
    public String getFolder()
    {
    	return folder;
    }
	
	/**
	 * Plain concatenation with no separator inserted, so the result depends on how folder ends.
	 */
	public String pathFor(String name1)
	{
		return folder + "" + name1;
	}
	
	/**
	 * Returns null after logging if the listing fails, so callers must check for null.
	 */
	public ArrayList<String> listFiles()
	{
		try
		{
			return FileUtil.list(
				folder, false, false);
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
		}
		return null;
	}
	
	public ArrayList<String> listDirFiles()
	{
		try
		{
			return FileUtil.list(
					dirPath, false, false);
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
		}
		return null;
	}
	
	protected ModelFileIO io = new ModelFileIO();
	
	/**
	 * Resolves the name against dirPath, whereas export below resolves it against folder via
	 * pathFor; failures are logged and rethrown.
	 */
	public void exportTo(String name, Table table, float vMin, float vMax, int mode)
			throws Exception
	{

		try
		{
			String path1 = dirPath + "" + name;

			io.save(path1, table, vMin, vMax, mode);
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
			throw ex;
		}

	}
	
	public void export(String name, Table table, float vMin, float vMax, int mode)
			throws Exception
	{
		
		try
		{
			String path1 = pathFor(name);
			
			io.save(path1, table, vMin, vMax, mode);
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
			throw ex;
		}
		
	}
	
/**
 * Returns null when the file is absent; otherwise loads it and adds an index column and x and y
 * columns filled from the station at the same row number.
 */
public Table loadGrid(String fileName)
		throws Exception
{

	try
	{
		String path1 = dirPath + "" + fileName;

		if (!FileUtil.isFile(path1))
		{
			return null;
		}
		Table ret = null;

		ret = io.load(path1);

		int idx = ret.getSchema().addColumn(STRINGS[6], STRINGS[5], ColumnType.Int);
		int idxx = ret.getSchema().addColumn(STRINGS[6], STRINGS[7], ColumnType.Double);
		int idxy = ret.getSchema().addColumn(STRINGS[6], STRINGS[8], ColumnType.Double);

		for (int i = 0; i < ret.getRowCount(); i++)
		{
			Record r = ret.getRow(i);
			RecordValues r2 = r.getValues();
			// Row i takes station i's coordinates, so the table must not have more rows than there
			// are stations; an extra row makes points.get throw, and the exception is logged and
			// rethrown.
			double x = getX(i);
			double y = getY(i);

			r2.setInt(idx, i);
			r2.setDouble(idxx, x);
			r2.setDouble(idxy, y);

			if (guard != 0) break;
		}

		return ret;
	}
	catch (Exception ex)
	{
		ErrorLogger.log(ex);
		throw ex;
	}
	
}

/**
 * Same as loadGrid, except that the name is resolved under folder through pathFor rather than
 * under dirPath.
 */
public Table loadGridFromPath(String path)
		throws Exception
{

	try
	{
		String path1 = pathFor(path);

		if (!FileUtil.isFile(path1))
		{
			return null;
		}
		Table ret = null;

		ret = io.load(path1);

		int idx = ret.getSchema().addColumn(STRINGS[6], STRINGS[5], ColumnType.Int);
		int idxx = ret.getSchema().addColumn(STRINGS[6], STRINGS[7], ColumnType.Double);
		int idxy = ret.getSchema().addColumn(STRINGS[6], STRINGS[8], ColumnType.Double);

		for (int i = 0; i < ret.getRowCount(); i++)
		{
			Record r = ret.getRow(i);
			RecordValues r2 = r.getValues();
			double x = getX(i);
			double y = getY(i);

			r2.setInt(idx, i);
			r2.setDouble(idxx, x);
			r2.setDouble(idxy, y);

			if (guard != 0) break;
		}

		return ret;
	}
	catch (Exception ex)
	{
		ErrorLogger.log(ex);
		throw ex;
	}
	
}

	/**
	 * Starts at -9999; addTraces adopts the interval from the first usable trace while the value
	 * is below 0.01.
	 */
	protected float sampleInterval = -9999;
	
	public float getSampleInterval()
	{
		return sampleInterval;
	}
	
	protected double step, length;
	
	protected double startX,endX,startY,endY;
	
	public double getStartX()
	{
		return startX;
	}
	
	public double getEndX()
	{
		return endX;
	}
	
	public double getStartY()
	{
		return startY;
	}
	
	public double getEndY()
	{
		return endY;
	}
	
	/**
	 * Reusable sample buffer for loadPointData, reallocated only when sampleCount changes.
	 */
	protected float[] scratch;
	
	/**
	 * When either flag is set, addTraces projects each trace position onto the line before the
	 * radius test.
	 */
	public boolean rotated = false, mirrored = false;
	protected int sampleCount = 0;
	protected AxisInfo axis;
	protected String rootPath = "";
	protected String dirPath = "";
	
	public int getSampleCount()
	{
		return sampleCount;
	}
	
	public AxisInfo getAxis()
	{
		return axis;
	}
	
	public String getRootPath()
	{
		return rootPath;
	}
	
	public String getDirPath()
	{
		return dirPath;
	}
	
	 /**
	  * Rejects null input, and names shorter than 2 characters after sanitizing; returns true only
	  * if nothing exists at dirPath plus the sanitized name. Errors count as not free. Unlike
	  * validateName, it checks under dirPath and shows no dialog.
	  */
	 public boolean isNameFree(String newName)
	    {
	    		 try
	    		 {
	    			 if (newName == null) return false;
	    	         
	    			 String normalized = NameValidator.sanitize(newName, true);
	    			 
	    	         if (normalized.length() < 2)
	    	         {
	    	             return false;
	    	         }
	    	         
	    	         String path = "";
	    	         
	    	         path = dirPath + "" + normalized;
	    	         
	    	            if (!FileUtil.exists(path) )
	    	            {
	    	                return true;
	    	            }
	    	            return false;
	    			
	    		 }
	    	     catch (Exception ex1)
	    	     {
	    	    	 ErrorLogger.log(ex1);
	    			return false;
	    	     }
	    	
	    }
	
	 /**
	  * Derives rootPath and dirPath from basePath, then loads the axis and builds the lookup from
	  * files under rootPath. Failures are only logged, so axis or lookup can stay null afterwards.
	  */
	 protected void initialize()
	 {
		 
		 try
		 {
			 rootPath = FileUtil.combine(
					 basePath, STRINGS[1]);
			
			 dirPath = FileUtil.combine(
					 rootPath, STRINGS[0]);
			 
			 String axisPath = rootPath + "" + STRINGS[2];
			 
			 axis = new AxisInfo(axisPath);
			 
			 String lutPath = rootPath + "" + STRINGS[3];
			 
			 // Receives the current point count, so both constructors call initialize only after
			 // the points list is filled.
			 lookup = new Lookup(lutPath,
					 getPointCount(), this);
			 
		 }
		 catch (Exception ex)
		 {
			 ErrorLogger.log(ex);
		 }
		 
	 }
	 
	 protected Lookup lookup;
	 
	 public Lookup getLookup()
	 {
		 return lookup;
	 }
	
	 public float[][] matrix = null;
	 
		public Matrix toMatrix()
		{
			try
			{
				int timeCount = axis.getCount();
				float startTime = (float)axis.getStart();
				// Spacing between the first and last axis times; for start 0, end 4 and 5 samples
				// it gives (4-0)/4 = 1.
				float dTime = ((float)axis.getEnd()-startTime)/(timeCount-1);
				
				// Prepares the lookup for this time grid; getTrace is called only after this.
				lookup.prepare(startTime,dTime,timeCount);
				
				Matrix ret = new Matrix(points.size(), timeCount);

				for (int i = 0; i < points.size(); i++)
				{
					float[] trace = lookup.getTrace(i);
					
					for (int j = 0; j < timeCount; j++)
					{
						float value = trace[j];
						
						ret.set(i, j, value);
						
						if (guard != 0) break;
					}
					
					if (guard != 0) break;
				}
				
				ret.setAxis(startTime, dTime);
				return ret;
			}
			catch (Exception ex)
			{
				ErrorLogger.log(ex);
			}
			
			// Reached when any step throws, so callers must handle a null matrix.
			return null;
		}
	 
	
	 public double offsetC = 0;
	 
	    public double ratio = 0;
	
	 /**
	  * Depth window used by addTraces; traces outside [minDepth, maxDepth] are skipped.
	  */
	 public double minDepth = 0;
	 
	 public double maxDepth = 100000;
	
	/**
	 * Lays out stations every step along the line from the start point toward the end point, and
	 * writes a station file for each with a zero trace count. Errors are logged and rethrown.
	 */
	public TraceSet(String basePath1, double startX1, double startY1,
			double endX1, double endY1, double step1, double radius1) throws Exception
	{

		try
		{
			this.basePath = basePath1;
			
			name = FileUtil.getName(this.basePath);
			
			folder =  FileUtil.combine(this.basePath ,  STRINGS[0]);
			
			indexPath = this.basePath + "" + fileSuffix;
			
			this.dataPath = FileUtil.combine(this.basePath, STRINGS[9]);
			
			store = new TraceWriter(this.dataPath);
						
			sampleCount = ProjectContext.getInstance().getSampleCount();
			
			double dx = endX1 - startX1;
			
			double dy = endY1 - startY1;
			
			 double dist = Math.sqrt(dx * dx + dy * dy);
			 
			 angle = Math.atan2(dy, dx);
			 
			 // Adding 0.9 before truncating raises the count whenever the remainder is at least a
			 // tenth of a step: dist 100 with step 10 gives 10 points, and dist 101 gives 11.
			 int pointCount = (int) (0.9 + dist / step1);
			 
			 this.radius = radius1;
			 this.step = step1;
			 // The end point is recomputed from the whole-step length, so it can fall short of the
			 // requested end; 10 points at step 10 span 90, not 100.
			 this.length = step * (pointCount - 1);
			
			 this.startX = startX1;
			 this.startY = startY1;
			
			 endX = startX + length * Math.cos(angle);
			 endY = startY + length * Math.sin(angle);
			 
			 // Station block layout: x as a double at 0, y at 8, the index as an int at 16 and the
			 // trace count at 20.
			 ByteBuffer blockBuff = Buffers.allocate(0, this.blockSize );
			
			for (int i = 0; i < pointCount; i++)
			{
				double t = this.step * i;
				
				Point pt = new Point();
				
				// point index
				pt.index = i;
				
				pt.traceCount = 0;
				
				// position
				
				pt.x = startX + t * Math.cos(angle); 
				pt.y = startY + t * Math.sin(angle);
	
				pt.path = basePath1 + "" + String.format(STRINGS[15],pt.index);
				
				blockBuff.putDouble(0, pt.x);
				blockBuff.putDouble(8, pt.y);
				
				blockBuff.putInt(16, pt.index);
				// num of traces
				
				blockBuff.putInt(20, pt.traceCount);
	
				RandomAccessFile fos = new RandomAccessFile( 
						pt.path, STRINGS[4]);
				
				fos.write(blockBuff.array(),0,this.blockSize);
				
				fos.close();
				
				points.add(pt);
				
				if (guard != 0) break;
			}
			 // Each record is the header plus two bytes per sample; with 1000 samples that is 40 +
			 // 2000 = 2040 bytes.
			 this.recordSize  = this.headerSize + (sampleCount) * 2;
			 
			 
			 initialize();
			 
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
			throw ex;
		}
		
		// Runs after the try block, so it is skipped when construction throws.
		if (ProjectContext.guardCount != 0)
		{
			guard++;
		}
	}

	public void loadPoint(int ip, Table gather)
			throws Exception
	{
		try
		{
			loadPointData(ip, gather, false);
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
			throw ex;
		}
	}
	
/**
 * Clears the table and fills one row per stored trace of the given station, decoding 16-bit
 * samples back to floats with each record's scale. Errors are logged and rethrown.
 */
public void loadPointData(int ip, Table gather,
			boolean bForCache) throws Exception
{
		try
		{
			gather.clear(false);
		
			Point pt = points.get(ip);
			
			String path = pt.path;
			
			RandomAccessFile fis = new RandomAccessFile(
					path, STRINGS[4]);
			
			int mustRead = (int)fis.length();
			
			// With a known count, the file must be exactly block plus records long; 3 traces of
			// 2040 bytes need 100 + 6120 = 6220 bytes, and any other length throws.
			if (pt.traceCount >=0 )
			mustRead = this.blockSize + this.recordSize * pt.traceCount;
	        
	        if (fis.length() != mustRead)
	        {
	        	fis.close();
	            throw new Exception(STRINGS[10]);
	        }

			ByteBuffer buff = Buffers.allocate(0, mustRead);
			
			fis.read(buff.array(), 0, mustRead);
			fis.close();
			
			 // Stations rebuilt from the index file start with a count of -9999, so their index
			 // and count are read from the block the first time they are loaded.
			 if (pt.traceCount < 0)
			 {
			 pt.index = buff.getInt(this.headerSize - 24);
			 pt.traceCount = buff.getInt(this.headerSize - 20);
			 }
	
		int iidx = gather.getSchema().addColumn(STRINGS[6], STRINGS[13], ColumnType.Int);
		int pidx = gather.getSchema().addColumn(STRINGS[6], STRINGS[12], ColumnType.Int);
		
		int logical = -9999;
		
		// The extra column is only added for version 1001 or later; otherwise logical stays
		// negative, and the record field at offset 16 is not read.
		if (this.version >= 1001)
		logical = gather.getSchema().addColumn(STRINGS[6], STRINGS[14], ColumnType.Int);
	
		if (scratch == null)
        {
			scratch = new float[this.sampleCount];
        }
        if (scratch.length != this.sampleCount)
        {
        	scratch = new float[this.sampleCount];
        }
	
	for (int i = 0; i < pt.traceCount; i++)
	{
		
		int p = this.blockSize+ i *this.recordSize;
		int magic = buff.getInt(p + 0);
		int pointNum = buff.getInt(p + 8);
		int traceNum = buff.getInt(p + 4);
	float scale = buff.getFloat(p + 12);
	

	int logicalV = 0;
	
	if (logical >= 0)
	{
		logicalV = buff.getInt(p+16);
	}
	
	// Every record must begin with this marker value, which writeBuffers writes; any mismatch
	// aborts the whole load.
	if (magic != 8254829)
	{
		throw new Exception(STRINGS[11]);
	}
	
	Record r = gather.addRow(); 
	
	r.getValues().setInt(iidx, pointNum);
    
	int p1 = p+this.headerSize;
	
	r.getValues().setInt(pidx, traceNum);
	
	if (logical >= 0)
	{
		r.getValues().setInt(logical, logicalV);
	}
	
	for (int j = 0; j < this.sampleCount; j++)
	{
		short v = buff.getShort(p1 + j*2);
		// Inverts the quantization done in addTraces: a stored 7500 with scale 15000 gives back
		// 0.5.
		scratch[j] = v/((float)scale);
		
		if (guard != 0) break;
	}
	
	r.getBuffer().write(scratch, scratch.length);
	
	r.getBuffer().setSampleInterval(sampleInterval);
	
	   // Keeps the raw record bytes, header included, in the row cache; the cache is reallocated
	   // only when absent or of a different size.
	   if (bForCache)
       {
           if (r.cache == null)
           {
               r.cache = ByteBuffer.allocate(this.recordSize);
           }
           if (r.cache.capacity() != this.recordSize)
           {
               r.cache = ByteBuffer.allocate(this.recordSize);
           }
           
           byte[] ds = r.cache.array();
           
           System.arraycopy(buff.array(), p, ds, 0,this.recordSize);
       }
	
	if (guard != 0) break;
}

Calculator.recalculate(gather);

}catch (Exception ex)
{
	ErrorLogger.log(ex);
	throw ex;
}
		
	}

	/**
	 * Direction of the line in radians, from atan2 of the end minus start offsets; addTraces uses
	 * it for projection.
	 */
	protected double angle;
	protected double radius;	
	
	/**
	 * Static and shared by every instance; loops that test it end early once it is nonzero.
	 */
	public static int guard = 0;
	
	/**
	 * Builds a station-by-sample matrix whose value at station i and sample j comes from
	 * owner.valueAt at the station position and time sampleInterval*j.
	 */
	public Matrix buildDistanceMatrix()
	{
		
		try
		{
			Matrix ret = new Matrix(points.size(),sampleCount);
			
			// With an empty owner, the new matrix is returned at once, without values or axis set.
			if (owner.size() < 1)
			{
				return ret;
			}
			
			for (int i = 0; i < points.size(); i++)
			{
				Point pt = points.get(i);
				
				for (int j=0; j<sampleCount; j++)
				{
					double time = sampleInterval * j;
					double value = owner.valueAt(pt.x, pt.y, time);
					ret.set(i, j, (float)value);
					
					if (guard != 0) break;
				}
				
				if (guard != 0) break;
			}
			
			ret.setAxis(0.0,sampleInterval);
			return ret;
			
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
		}
		
		return null;
	}
	
	/**
	 * Returns the distance to the nearest station; a query at (0,0) with a station at (3,4) gives
	 * sqrt(25) = 5.
	 */
	public double distanceTo(double x, double y)
	{
		try
		{
			double md = 1E50;
			
			for (Point pt : points)
			{
					double dx = x - pt.x;
					double dy = y - pt.y;
					
					double d = dx * dx + dy * dy;
					
					if (d < md)
					{
						md = d;
					}				
				if (guard != 0) break;
			}
			
			// The tiny addend keeps sqrt off an exact zero; with no stations md stays 1E50, and
			// the result is 1E25.
			return Math.sqrt(md + 1.0e-40);
			
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
		}
		return 1.0E50;
	}
	
	/**
	 * Copies each trace in the table that has a buffer and lies in the depth window into every
	 * station within radius, keeping it in memory until writeBuffers appends it to the station
	 * file.
	 */
	public void addTraces(Table gather) throws Exception
	{
		
		try
		{
			int idxx0 = gather.getSchema().getColumnIndex(STRINGS[6], STRINGS[18]);
			int idxy0 = gather.getSchema().getColumnIndex(STRINGS[6], STRINGS[17]);
			int sidx = gather.getSchema().getColumnIndex(STRINGS[6], STRINGS[13]);
			int pidx = gather.getSchema().getColumnIndex(STRINGS[6], STRINGS[12]);
			int lidx = gather.getSchema().getColumnIndex(STRINGS[6], STRINGS[14]);
			
			int kidx = gather.getSchema().getColumnIndex(STRINGS[6], STRINGS[16]);
		
			double r2 = radius * radius;
			
			double ca = Math.cos(angle);
			double sa = Math.sin(angle);
			
			float[] samples = new float[10];
			
			for (int g = 0; g < gather.getRowCount(); g++)
			{
				Record r = gather.getRow(g);
				double depth0 = r.getValues().getDouble(kidx);
				
				if (!r.hasBuffer())
				{
					if (guard != 0) break;
					continue;
				}
				
				// Written as a negated range test, so a NaN depth fails both comparisons and is
				// skipped too.
				if (!(depth0 >= minDepth && depth0 <= maxDepth)) 
				{
					if (guard != 0) break;
					continue;
				}
				
				if (sampleInterval < 0.01f)
				{
					sampleInterval = r.getBuffer().getSampleInterval();
				}
				
				double x0 = r.getValues().getDouble(idxx0);
				double y0 = r.getValues().getDouble(idxy0);
				
				// project onto the line
				if (rotated || mirrored)
				{
					// Signed distance along the line from the start point; the position is
					// replaced by the foot of the perpendicular, so only the distance along the
					// line matters afterwards.
					double d0 = (x0 - startX) * ca + (y0 - startY)* sa;
					
					x0 = startX +  d0*ca; 
					y0 = startY +  d0*sa;
				}
			
				for (Point pt : points)
				{
					double dx = pt.x - x0;
					double dy = pt.y - y0;
					
					double k0 = dx * dx + dy * dy;
				
					// Strict test on squared distances; a trace within radius of several stations
					// is added to each of them.
					if (k0 < r2)
					{
						// add trace
						
						if (r.getBuffer().size() != samples.length)
						{
							samples = new float[r.getBuffer().size()];
						}
						
						r.getBuffer().read(samples);
						
						// The floor prevents division by zero for an all-zero trace.
						float dataMax = Math.max(r.getBuffer().getMaxAmplitude(), 1e-20f);
						
						Sample sr = new Sample();
						
						sr.values = new short[sampleCount];
						
						// Maps the peak to 30000 so that values fit a short; a maximum of 2.0
						// gives scale 15000, and 0.5 is stored as 7500.
						sr.scale = 30000.0f/dataMax;
						
						// Longer traces are cut to sampleCount, and shorter ones are zero-padded.
						int ms = Math.min(samples.length, sampleCount);
						for (int r0 = 0; r0 < ms; r0++)
						{
							sr.values[r0] = (short)(sr.scale * samples[r0]);
							
							if (guard != 0) break;
						}
                        
						for (int r0 = ms; r0 < sampleCount; r0++)
						{
							sr.values[r0] = 0;
							
							if (guard != 0) break;
						}
                        
						sr.traceNumber = r.getValues().getInt(sidx);
						sr.pointNumber = r.getValues().getInt(pidx);
						sr.logical = r.getValues().getInt(lidx);
						
						pt.samples.add(sr);
						pt.traceCount++;
					}
					
					if (guard != 0) break;
				}
				
				if (guard != 0) break;
			}
			
			int totalBytes = 0;
			
			for (Point pt : points)
			{
				totalBytes += this.recordSize * pt.samples.size();
				
				if (guard != 0) break;
			}
			
			// Spills once more than 20e6 bytes are buffered; at 2040 bytes per record that happens
			// at 9804 traces.
			if (totalBytes > 20*1e6)
			{
				writeBuffers();
			}
			
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
			throw ex;
		}
		
	}
	
	
	/**
	 * Appends any buffered traces, then rewrites each station block's trace count, then writes the
	 * index file. It must run after the last addTraces for the station files to match their
	 * counts.
	 */
	public void flush()
	{
		
		try
		{
			writeBuffers();
			
			ByteBuffer bytes = Buffers.allocate(0, this.blockSize);
			
			for (Point pt : points)
			{
				RandomAccessFile fos = new RandomAccessFile( 
						pt.path, STRINGS[4]);
				
				fos.read(bytes.array(), 0, this.blockSize);
				
				int pc = bytes.getInt(this.headerSize - 24);
				
				// Only the count at offset 20 changes; the other block fields are written back as
				// read.
				bytes.putInt(this.headerSize-20, pt.traceCount);
				
				fos.seek(0);
				fos.write(bytes.array(), 0, this.blockSize);
				
				fos.seek(0);
				fos.read(bytes.array(), 0, this.blockSize);
				int pc1 = bytes.getInt(this.headerSize-20);

				fos.close();
				
				if (guard != 0) break;
			}
			
			// Layout read back by the reading constructor: marker, version, sample interval,
			// sample count, point count, then angle, radius, step, length, startX, startY, endX
			// and endY as doubles.
			RandomAccessFile fos = new RandomAccessFile( 
					indexPath, STRINGS[4]);
			
	    	version = 1001;
	    	
	    	fos.writeInt(5777222);
            fos.writeInt(version);

	        if (version == 1000 || version == 1001)
	        {
	        fos.writeFloat(sampleInterval);
	        fos.writeInt(sampleCount);
	        fos.writeInt(points.size());
       
	        fos.writeDouble(this.angle);
	        fos.writeDouble(this.radius);
	        fos.writeDouble(this.step);
	        fos.writeDouble(this.length);
	        fos.writeDouble(this.startX);
	        fos.writeDouble(this.startY);
	        fos.writeDouble(this.endX);
	        fos.writeDouble(this.endY);
	        }
	        
	        fos.close();
			
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
		}
		
	}
	
	/**
	 * Packs each station's buffered traces into one byte array and appends it to that station's
	 * file. Failures are only logged.
	 */
	protected void writeBuffers()
	{		
		try
		{
			int magic = 8254829;
			
			for (Point pt : points)
			{
				if (pt.samples.size() > 0)
				{
					int btSize = this.recordSize * pt.samples.size();
					ByteBuffer buff = Buffers.allocate( 
							0, btSize);
					
					for (int i = 0; i < pt.samples.size(); i++)
					{
						Sample tr = pt.samples.get(i);
						
						// Records are written in the layout loadPointData expects: marker, two
						// ints, scale at 12, logical at 16 and samples from headerSize.
						int p = i * this.recordSize;

						buff.putInt(p + 0, magic);
						buff.putInt(p + 4, tr.pointNumber);
						buff.putInt(p + 8, tr.traceNumber);
						buff.putFloat(p + 12, tr.scale);
						buff.putInt(p + 16, tr.logical);
						
						int p1 = p + this.headerSize;
						
						for (int j = 0; j < tr.values.length; j++)
						{
							buff.putShort(p1 + 2*j,tr.values[j]);
							
							if (guard != 0) break;
						}
						
						if (guard != 0) break;
					}
					
					RandomAccessFile fs2 = new RandomAccessFile(pt.path, STRINGS[4]);
					
					// Seeking to the end makes this an append, leaving the block and earlier
					// records untouched.
					fs2.seek(fs2.length());
					
					fs2.write(buff.array(), 0, btSize);
					
					fs2.close();
					
					// Cleared only after a successful write; the count was already advanced in
					// addTraces.
					pt.samples.clear();
				}
				
				if (guard != 0) break;
			}
			
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
		}
		
	}
	
	/**
	 * Opens an existing line from its index file: it checks the marker, accepts only versions 1000
	 * and 1001, reads the fields in the order flush writes them, and rebuilds the station
	 * positions.
	 */
	public TraceSet(String basePath1)
		throws Exception {
	
	try
	{
		this.basePath = basePath1;
		
		name = FileUtil.getName(this.basePath);
				
		folder = FileUtil.combine(this.basePath , STRINGS[0]);
		
		indexPath = this.basePath + "" + fileSuffix;
		
		this.dataPath = FileUtil.combine(this.basePath, STRINGS[9]);
		
		store = new TraceWriter(this.dataPath);
		
		   RandomAccessFile fis = new RandomAccessFile( 
				   indexPath, STRINGS[4]);
	        
	        int magicNumber = fis.readInt();
	        
	        // A file that does not start with the marker flush writes is rejected before anything
	        // else is read.
	        boolean magic = magicNumber == 5777222;
	        
	        if (!magic)
	        {
	        	fis.close();
	            throw new Exception(STRINGS[20]);
	        }

	           version = fis.readInt();
	        
	        ByteBuffer buff = Buffers.allocate(0, this.blockSize);
	        
	        if (version == 1000 || version == 1001)
	        {
         sampleInterval = fis.readFloat();
 		
 		sampleCount = fis.readInt();
 		
 		 this.recordSize  = this.headerSize + (sampleCount)*2;
       
        int pointCount = fis.readInt();
       
        this.angle = fis.readDouble();
      
		this.radius = fis.readDouble();
        this.step = fis.readDouble();
		this.length = fis.readDouble();
		
		this.startX = fis.readDouble();
		this.startY = fis.readDouble();
		this.endX = fis.readDouble();
		this.endY = fis.readDouble();
        
        // Stations are spread evenly from start to end; 11 points from x 0 to 100 gives a spacing
        // of 10.
        double dxx = (endX - startX)/(pointCount-1);
		double dyy = (endY - startY)/(pointCount-1);
		
	        for (int i = 0; i < pointCount; i++)
		    {
			Point pt = new Point();
			
			pt.path = basePath + "" + String.format(STRINGS[15], i);
			
			pt.x = startX + i*dxx;
			pt.y = startY + i*dyy;
			// The sentinel makes loadPointData read the index and trace count from each file on
			// first load.
			pt.traceCount = pt.index = -9999;
			
			points.add(pt);
			
		    	if (guard != 0)
		    	{
		    		ProjectContext.guardCount++;
		    		break;
		    	}
		    }
	        
	        if (guard != 0)
	        {
	        	fis.close();
	        	throw new Exception(STRINGS[19]);
	        }
		
			}
        else
        {
            fis.close();
            throw new Exception(STRINGS[19]);
        }
		
	        fis.close();
		
	        initialize();
	}
	catch (Exception ex)
	{
		ErrorLogger.log(ex);
		throw ex;
	}
	}
	
	/**
	 * Like isNameFree but interactive: shows an error dialog and returns false for null, names
	 * under 3 characters, invalid or reserved names, or an existing path under folder.
	 */
	public boolean validateName(String newName)
    {
		
		    try
		    {
        if (newName == null)
        {
        	 JOptionPane.showMessageDialog(null, STRINGS[22], "", JOptionPane.ERROR_MESSAGE);return false;
        }
        if (newName.length() < 3)
        {
            JOptionPane.showMessageDialog(null, STRINGS[22] , "", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (!NameValidator.isValid(newName,true,false))
        {
            JOptionPane.showMessageDialog(null, STRINGS[24], "", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        
        if (NameValidator.isReserved(newName))
        {
            JOptionPane.showMessageDialog(null, STRINGS[21], "", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        
        String path = pathFor(newName);
        if (!FileUtil.exists(path) )
        {
            return true;
        }
        else
        {
            JOptionPane.showMessageDialog(null, STRINGS[23], "", JOptionPane.ERROR_MESSAGE );
            return false;
        }
        
	    }
	     catch (Exception ex1)
	     {
	    	 ErrorLogger.log(ex1);
			return false;
	     }
		
	}

	public void onDispose()
	{
	}
	
}

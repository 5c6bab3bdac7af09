/*
 * Maintains a grid of GridSample points spanning the combined x/y bounds of the primary and
 * secondary tables. A brush fills these points with records, and the grid is saved to and loaded
 * from a file. buildGrid lays out the cells, and applyBrush appends a record to every cell inside
 * the brush radius. paint draws the non-empty cells and caches their screen positions, which
 * selectNearest then uses to pick the closest cell and copy its records into a Table. save writes
 * only the non-empty samples after a fixed header, and load clears the list before reading them
 * back.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class SampleGrid implements ChartLayer{
	/**
	 * Cleared by clearAll and buildGrid, and filled by buildGrid or load.
	 */
	protected ArrayList<GridSample> samples=new ArrayList<GridSample>();
	protected String path;
	
	/**
	 * World and screen position of the cell last chosen by selectNearest.
	 */
	public double selectedX, selectedY;
	public int selectedScreenX, selectedScreenY;
	
	protected double spacing;
	protected double radius;
	/**
	 * Cached square of radius, so applyBrush can compare squared distances without taking a square
	 * root.
	 */
	protected double radiusSquared;
	
	public boolean dirty=false;
	
	private static final String[] STRINGS;
	
	// decodes the encoded string table
	static {
		String[] decoded = new String[10];
		String[] target = decoded;
		int slot = 0;
		String encoded = "";
		int nextKey = -1;
		// The same chained XOR routine over ten slots: key -1 fills slot 0, keys 0 to 7 fill slots
		// 1 to 8 in turn, and key 8 fills slot 9 and publishes the array.
		outer: while (true) {
			int key = nextKey;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int end = length;
			char[] buffer = chars;
			int state;
			if (length == 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					char[] work = buffer;
					int index = pos;
					while (true) {
						char ch = work[index];
						int mask;
						switch (pos % 5) {
							case 0:
								mask = 11;
								break;
							case 1:
								mask = 32;
								break;
							case 2:
								mask = 22;
								break;
							case 3:
								mask = 85;
								break;
							default:
								mask = 63;
								break;
						}
						work[index] = (char) (ch ^ mask);
						pos++;
						if ((end = end) != 0) {
							break;
						}
						work = buffer;
						index = end;
					}
					state = 1;
					continue;
				}
				if ((end = end) <= pos) {
					String value = new String(buffer).intern();
					int index = end;
					switch (key) {
						case 0:
							target[slot] = value;
							target = decoded;
							slot = 2;
							encoded = "";
							nextKey = 1;
							continue outer;
						case 1:
							target[slot] = value;
							target = decoded;
							slot = 3;
							encoded = "";
							nextKey = 2;
							continue outer;
						case 2:
							target[slot] = value;
							target = decoded;
							slot = 4;
							encoded = "";
							nextKey = 3;
							continue outer;
						case 3:
							target[slot] = value;
							target = decoded;
							slot = 5;
							encoded = "";
							nextKey = 4;
							continue outer;
						case 4:
							target[slot] = value;
							target = decoded;
							slot = 6;
							encoded = "";
							nextKey = 5;
							continue outer;
						case 5:
							target[slot] = value;
							target = decoded;
							slot = 7;
							encoded = "";
							nextKey = 6;
							continue outer;
						case 6:
							target[slot] = value;
							target = decoded;
							slot = 8;
							encoded = "";
							nextKey = 7;
							continue outer;
						case 7:
							target[slot] = value;
							target = decoded;
							slot = 9;
							encoded = "";
							nextKey = 8;
							continue outer;
						case 8:
							target[slot] = value;
							STRINGS = decoded;
							break outer;
						default:
							target[slot] = value;
							target = decoded;
							slot = 1;
							encoded = "";
							nextKey = 0;
							continue outer;
					}
				}
				state = 0;
			}
		}
	}
	
	/**
	 * Only stores the path; nothing is read until load is called.
	 */
	public SampleGrid(String file_path){
		try{			
			path=file_path;		
		}
		catch(Exception ex){
			ErrorLogger.log(ex);
		}
	}
	
	
	/**
	 * Asks each sample to free what it holds, then requests a collection. The samples list itself
	 * is left intact.
	 */
	public void releaseResources(){
		try{
			for(GridSample s: samples){
				s.release();
			}
			
			System.gc();
		}
		catch(Exception ex){
			ErrorLogger.log(ex);
		}
	}
	
	/**
	 * File layout is: int marker 34553, int version 1000, int sample count, then each sample's own
	 * write output. For example, with 5 samples of which two are empty, the count written is 3.
	 */
	public void save(){		
		RandomAccessFile file=null;
		try{
			file=new RandomAccessFile(path, STRINGS[3]);
	
			// do not save empty samples
			ArrayList<GridSample> filled=new ArrayList<GridSample>(samples);
			
			// Walks backwards so that remove(i) does not shift indexes that are still to be
			// visited. It filters a copy, so the in-memory list is unchanged.
			for(int i=filled.size()-1; i>=0; i--) {
				GridSample s=filled.get(i);
				
				if(s.count<1){
					filled.remove(i);
				}
					
			}
	
			int versionId=34553;
			int version=1000;
			
			file.writeInt(versionId);
			file.writeInt(version);
			
			if(version==1000){
				file.writeInt(filled.size());
				
				for(GridSample s: filled){
					s.write(file);
				}
			}
			
			file.close();
		}
		catch(Exception ex){
			ErrorLogger.log(ex);
			// On failure the file is closed here, because the close in the try block was skipped.
			try{ if(file!=null)file.close(); } catch(Exception e){ ErrorLogger.log(e); }
		}
	}
	
	/**
	 * Clears first, so a missing file leaves the grid empty instead of holding old samples. A
	 * wrong marker throws and is logged. A version other than 1000 reads nothing after the header.
	 */
	public void load(){		
		try{
			clearAll();
			
			if(!FileUtil.exists(path))return;
			
			RandomAccessFile file=new RandomAccessFile(path, STRINGS[3]);

			int versionId=file.readInt();
			
			if(versionId!=34553)throw new Exception(STRINGS[4]);
						
			int version=file.readInt();
			
			if(version==1000){
				int n=file.readInt();
				
				for(int i=0; i<n; i++){					
					// Each GridSample reads itself from the current file position, so samples must
					// be read in the order that save wrote them.
					GridSample s=new GridSample(this, file);																	
					
					samples.add(s);
				}
			}
			
			file.close();
		}
		catch(Exception ex){
			ErrorLogger.log(ex);
		}
	}
	
	public boolean hasSamples(){
		return (samples.size()>0);
	}
	
	public int getSampleCount(){
		return samples.size();
	}
	
	/**
	 * Saves the emptied list, so the file gets the header followed by a count of zero.
	 */
	public void resetAndSave(){
		try{
			clearAll();
			save();
		}
		catch(Exception ex){
			ErrorLogger.log(ex);
		}
	}
	
	public void clearAll(){
		try{
			System.out.println(STRINGS[0]);
			samples.clear();
			
			System.gc();
			System.gc();
			System.gc();
		}
		catch(Exception ex){
			ErrorLogger.log(ex);
		}
	}
	

	/**
	 * Clears the table and finds the sample whose cached screen position has the smallest
	 * Manhattan distance to (scrx, scry). It then adds one row per record of that sample. Only
	 * samples with more than one record are candidates, and their positions come from the last
	 * paint. For example, a click at (100,100) with samples at (103,98) and (95,100) gives 5 and
	 * 5; the earlier sample wins, because only a strictly smaller distance replaces the current
	 * best. Returns false when no sample qualifies or on an error.
	 */
	public boolean selectNearest(Table table, int scrx, int scry){
		try{
			table.clear(false);
			
			GridSample nearest=null;
			// Starting bound: a sample farther than this in Manhattan distance is never chosen.
			int dist=1000000;
			int tmp;
			
			for(GridSample s: samples){
				if(s.count>1){
					tmp=Math.abs(scrx-s.screenX)+Math.abs(scry-s.screenY);
					
					if(tmp<dist){
						nearest=s;
						
						dist=tmp;
					}
				}	
			}
			
			if(nearest==null)return false;
			
			selectedX=nearest.x;
			selectedY=nearest.y;
			
			selectedScreenX=nearest.screenX;
			selectedScreenY=nearest.screenY;
			
			// apply selection to dataset
			
			int x_col=table.getSchema().addColumn(STRINGS[6], STRINGS[5], ColumnType.Int);
			// The column indexes returned by addColumn place each record's x, y, value and angle
			// below.
			int y_col=table.getSchema().addColumn(STRINGS[6], STRINGS[8], ColumnType.Int);
			int value_col=table.getSchema().addColumn(STRINGS[6], STRINGS[9], ColumnType.Float);
			int angle_col=table.getSchema().addColumn(STRINGS[6], STRINGS[7], ColumnType.Float);
						
			for(int i=0; i<nearest.count; i++) {
				Record rec=table.addRow();
				
				rec.getValues().setFloat(x_col, nearest.xValues[i]);
				rec.getValues().setFloat(y_col, nearest.yValues[i]);
				rec.getValues().setFloat(value_col, nearest.values[i]);
				rec.getValues().setFloat(angle_col, nearest.angles[i]);				
			}
			
			// Listeners are notified once, after all rows have been added.
			ProjectContext.getInstance().fireDataChanged();

			return true;
		}
		catch(Exception ex){
			ErrorLogger.log(ex);
			
			return false;
		}
	}
	
	/**
	 * Cells are centred half a spacing in from the minimum and stepped forward while still below
	 * the maximum. For example, x bounds 0 to 10 with spacing 4 give x = 2 and 6, since 10 is not
	 * below 10. Spacing must be positive for the loops to end.
	 */
	public void buildGrid(double gridSpacing, double brushRadius){
		try{
			radius=brushRadius;
			radiusSquared=radius*radius;
			
			spacing=gridSpacing;
			
			samples.clear();
			
			Bounds bx=new Bounds();
			Bounds by=new Bounds();
			
			// Both tables widen the same Bounds objects, so the grid covers the union of their
			// ranges.
			ProjectContext.getInstance().getPrimaryTable().updateBounds(STRINGS[1], bx);
			ProjectContext.getInstance().getPrimaryTable().updateBounds(STRINGS[2], by);
			
			ProjectContext.getInstance().getSecondaryTable().updateBounds(STRINGS[1], bx);
			ProjectContext.getInstance().getSecondaryTable().updateBounds(STRINGS[2], by);
			
			for(double x=bx.getMin()+0.5*spacing; x<bx.getMax(); x+=spacing){				
				for(double y=by.getMin()+0.5*spacing; y<by.getMax(); y+=spacing){
					GridSample s=new GridSample(this, x, y);
					
					samples.add(s);
				}
			}
			
		}
		catch(Exception ex){
			ErrorLogger.log(ex);
		}
	}
	
	/**
	 * Adds one record to every sample strictly inside the brush circle centred at (x, y). It uses
	 * the radius set by the last buildGrid call. For example, with radius 2 (squared 4), a sample
	 * offset by 1 and 1.5 gives 3.25, which is less than 4, so that sample gets the record.
	 */
	public void applyBrush(double x, double y, int x_value, int y_value, float value, float angle){
		try{
			double dx;
			double dy;
			
			for(GridSample s: samples){
				dx=(x-s.x);				
				dy=(y-s.y);
				
				if((dx*dx+dy*dy)<radiusSquared){
					int recordId=s.newRecord();
					s.setValue(recordId, s.xColumn, x_value);
					s.setValue(recordId, s.yColumn, y_value);
					s.setValue(recordId, s.valueColumn, value);
					s.setValue(recordId, s.angleColumn, angle);											
				}
			}
		}
		catch(Exception ex){
			ErrorLogger.log(ex);
		}
	}
	
	/////////////////////////////////////
	//
	//  CHART LAYER
	//
	/////////////////////////////////////
	
	@Override
	public boolean isActive(int channelIdx){
		return false;
	}
	
	@Override
	public int getOrder(int channelIdx){
		return 0;
	}
	
	
	/**
	 * Draws only on pass 0. Each sample with at least one record gets a magenta circle of radius 6
	 * at scale times world plus offset on each axis; for example, scale 2, offset 10 and x 5 give
	 * screen x 20. The positions are stored on the samples for selectNearest to use.
	 */
	@Override
	public void paint(PaintContext ctx, int channelIdx){
		try{
			if(ctx.pass!=0)return;
			
			Projection p=ctx.projection;
			Viewport v=ctx.viewport;
			
			Graphics2D g=ctx.graphics;
			
			double pdx=v.getScaleX();
			double qdx=v.getOffsetX();
			
			double pdy=v.getScaleY();
			double qdy=v.getOffsetY();

			int r=6;
			int diam=2*r+1;
			
			g.setColor(Color.magenta);
			
			for(GridSample s: samples){
				if(s.count>0){
					s.screenX=(int)(pdx*s.x+qdx);
					s.screenY=(int)(pdy*s.y+qdy);
					
					g.drawOval(s.screenX-r, s.screenY-r, diam, diam);
				}				
			}			
		}
		catch(Exception ex){
			ErrorLogger.log(ex);
		}
	}
	
	/**
	 * Widens the given bounds to include every non-empty sample, so the view's range covers all
	 * the circles drawn.
	 */
	@Override
	public void onBoundsChanged(Bounds bx, Bounds by, int channelIdx){
		try{
			for(GridSample s: samples){
				if(s.count>0){
					bx.include(s.x);
					by.include(s.y);
				}
								
			}
		}
		catch(Exception ex){
			ErrorLogger.log(ex);
		}
	}
	
	@Override
	public void onBoundsSet(Bounds b, int channelIdx){
		
	}
	
}

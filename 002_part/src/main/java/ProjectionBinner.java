/*
 * Projects each row of two tables onto the direction at a given angle and sorts samples into
 * fixed-width bins along that direction. configureBins computes both projections and then runs
 * scan three times with phase set to 0, 1 and 2. update reads the position, indexA, indexB and
 * sampleIndex fields that it inherits. Phase 0 tracks the largest position, phase 1 counts the
 * samples in each bin, and phase 2 stores sample indexes into arrays sized from those counts. The
 * bins list and signedBins are shared between the two methods.
 */
import java.util.ArrayList;

public class ProjectionBinner extends Accumulator {

	protected ProjectionBinner(Host host) { owner=host; }
	/**
	 * Returns one value per row, x1*cos(angle)+x2*sin(angle), with the angle in radians; angle 0
	 * gives x1 and pi/2 gives x2. Returns null after a logged failure.
	 */
	protected double[] projectAtAngle(double angle,DataTable table) {
		try {
			double[] result=new double[table.getRowCount()];
			int x1Col=table.indexOfColumn(keyTable[1]);
			int x2Col=table.indexOfColumn(keyTable[0]);
			for(int i=0;i<result.length;i++) {
				double x1=table.getDouble(i,x1Col);
				double x2=table.getDouble(i,x2Col);
				result[i]=x1*Math.cos(angle)+x2*Math.sin(angle);
			}
			return result;
		} catch (Exception e) { ErrorLogger.log(e); }
		return null;
	}

	public void configureBins(ProgressListener area,double binWidth) {
		try {
			bins.clear();
			// Any requested width below 10 is raised to 10.
			this.binWidth=Math.max(10,binWidth);
			ProjectContext registry=ProjectContext.getInstance();
			ColumnMap cc=registry.getDataModel().getColumnMap();
			double angle=LayerLoader.getAngle();

			projectionA=projectAtAngle(angle,registry.getPrimaryTable());
			projectionB=projectAtAngle(angle,registry.getSecondaryTable());
			
			// find the extreme bin coordinate
			phase=0;
			span=0;
			scan(cc,area);
			phase++;

			// compute the number of bins
			span+=this.binWidth;
			// One extra width is added so the largest position gets its own bin; span 250 with
			// width 100 gives 350/100 = 3 bins covering [0,300).
			int count=(int)(span/this.binWidth);
			for(int i=0;i<count;i++) {
				Bin nextBin=new Bin(owner);
				nextBin.start=i*this.binWidth;
				nextBin.end=nextBin.start+this.binWidth;
				bins.add(nextBin);
				
				// if labeling top/bottom...make two bins
				if(signedBins) {
					// In signed mode each width gets a pair, with the side -1 bin placed right
					// after the default bin, matching the index doubling in update.
					nextBin=new Bin(owner);
					nextBin.side=-1;
					nextBin.start=i*this.binWidth;
					nextBin.end=nextBin.start+this.binWidth;
					bins.add(nextBin);
				}
			}

			// let each bin know how many items are in it
			phase=1;
			scan(cc,area);
			
			// make a chunk of space in each bin for the sample hits
			for(Bin bin:bins) {
				// count is reset to zero so that phase 2 can reuse it as the write cursor into
				// hits.
				if(bin.count>0) bin.hits=new int[bin.count];
				bin.count=0;
			}

			// add all the actual samples
			phase=2;
			scan(cc,area);

		} catch (Exception e) { ErrorLogger.log(e); }
	}
	@Override
	public void update() throws Exception {
		try {
			if(phase==0) { span=Math.max(span,position); return; }
			// For example, position 250 with width 100 selects index 2.
			int binIndex=(int)(position/binWidth);
			Bin checkBin=bins.get(binIndex);
			if(signedBins) {
				// In signed mode each pair sits at 2*i and 2*i+1; the second bin is used when
				// projection B at indexB lies below projection A at indexA.
				binIndex*=2;
				boolean bottom=(projectionB[indexB]-projectionA[indexA])<0;
				if(bottom) binIndex++;
				checkBin=bins.get(binIndex);
			}
			if(phase==1) { checkBin.count++; return; }
			// Keeps writes inside the array sized in phase 1; any sample beyond that count is
			// dropped.
			if(checkBin.count<checkBin.hits.length) {
				checkBin.hits[checkBin.count]=sampleIndex;
				checkBin.count++;
			}
		} catch (Exception e) { ErrorLogger.log(e); }
	}
	@Override
	public void finish() throws Exception { }
	
	protected double binWidth=100;
	/**
	 * Must be set before configureBins, because the number and layout of bins depend on it.
	 */
	public boolean signedBins=false;
	public ArrayList<Bin> bins=new ArrayList<Bin>();
	/**
	 * 0 finds the extent, 1 counts, 2 fills; update branches on this value.
	 */
	protected int phase;
	protected double[] projectionA;
	protected double[] projectionB;
	protected double span;
	final Host owner;
	/**
	 * Column keys: index 1 is read as x1 for the cosine term and index 0 as x2 for the sine term.
	 */
	private static final String keyTable[];
	// decodes the key table
	static {
		String[] table=new String[2];
		String[] target=table;
		int slot=0;
		String source="";
		int stage=-1;
		outer: while(true) {
			int currentStage=stage;
			char[] chars=source.toCharArray();
			int length=chars.length;
			int pos=0;
			int limit=length;
			char[] buffer=chars;
			int done;
			if(length==1) {
				done=0;
			} else {
				done=1;
			}
			while(true) {
				if(done==0) {
					char[] work=buffer;
					int index=pos;
					while(true) {
						char ch=work[index];
						int key;
						switch(pos%5) {
							case 0: key=53; break;
							case 1: key=81; break;
							case 2: key=50; break;
							case 3: key=41; break;
							default: key=108; break;
						}
						work[index]=(char)(ch^key);
						pos++;
						if(limit!=0) break;
						work=buffer;
						index=limit;
					}
					done=1;
					continue;
				}
				if(limit<=pos) {
					String value=new String(buffer).intern();
					switch(currentStage) {
						case 0:
							target[slot]=value;
							keyTable=table;
							break outer;
						default:
							target[slot]=value;
							target=table;
							slot=1;
							source="";
							stage=0;
							continue outer;
					}
				}
				done=0;
			}
		}
	}
}

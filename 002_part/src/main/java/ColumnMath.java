/**
 * Derives two per-row double columns from four existing numeric columns and appends them to the
 * secondary table and then the primary table. refresh calls computeWeights once per table.
 * computeWeights looks up the input columns, adds both output columns, fills them row by row, and
 * then reports the new columns to the project's column tracker. The output column names come from
 * paramNames, which is filled once at class load. An exception is logged and ends work on that
 * table only.
 */
public class ColumnMath {
	
	public static void refresh() {
		try {
			// computeWeights catches its own exceptions, so a failure on the secondary table still
			// lets the primary table be processed.
			computeWeights(ProjectContext.getInstance().getSecondaryTable());
			computeWeights(ProjectContext.getInstance().getPrimaryTable()); 
		} catch (Exception e) { ErrorLogger.log(e); }
	}
	public static void computeWeights(DataTable table) {
		try {
			int dmhCol=table.indexOfColumn(Labels.labelKey(1));
			int dminCol=table.indexOfColumn(Labels.rangeKey(0));
			int dmaxCol=table.indexOfColumn(Labels.rangeKey(1));
			int dcol=table.indexOfColumn(Labels.sourceKey(1));
			// The column at paramNames index 1 is added first, and the tracker is later told about
			// the two columns in this same order.
			int lumCol=table.addColumn(paramNames[1],ColumnType.Double);
			int rotCol=table.addColumn(paramNames[0],ColumnType.Double);
			for(int i=0;i<table.getRowCount();i++) {
				double radius=table.getDouble(i,dminCol);
				double dmax=table.getDouble(i,dmaxCol);

				// Clamps radius into [0.1*dmax, 0.99*dmax], which keeps dmax*dmax-radius*radius
				// positive for positive dmax; with dmax=10, a radius of 12 becomes 9.9 and a
				// radius of 0.5 becomes 1.0.
				radius=Math.min(.99*dmax,Math.max(.1*dmax,radius));
				double mass=table.getDouble(i,dcol);
				double dmh=table.getDouble(i,dmhCol);
				// Any mass below 1 counts as 1; with mass=2, dmax=10 and radius=6, sigma is
				// 0.002*60/8 = 0.015.
				double sigma=1e-3*Math.max(1,mass);
				sigma=sigma*(dmax*radius)/Math.sqrt(dmax*dmax-radius*radius);
				// The floored mass is shifted by +dmh and -dmh, and each result is floored at 1e-3
				// so that neither can reach zero or go negative.
				double sigmaPlus=Math.max(1e-3,1.e-3*(Math.max(1,mass)+dmh));
				double sigmaMinus=Math.max(1e-3,1.e-3*(Math.max(1,mass)-dmh));
				// Continuing the example with dmh=0, sigmaPlus is 0.002, the denominator is
				// sqrt(0.000225+0.0004)=0.025, and effA is 0.15/0.025 = 6.
				double effA=sigma*dmax/Math.sqrt(sigma*sigma+sigmaPlus*sigmaPlus*dmax*dmax);
				double effB=sigma*dmax/Math.sqrt(sigma*sigma+sigmaMinus*sigmaMinus*dmax*dmax);
				
				// The larger value goes to the column at index 1 and the smaller to the column at
				// index 0; the two are equal when dmh is 0.
				double lum=Math.max(effA,effB);
				double rot=Math.min(effA,effB);

				table.setDouble(i,lumCol,lum);
				table.setDouble(i,rotCol,rot);
			}
			
			ProjectContext.getInstance().getColumnTracker().columnAdded(table,paramNames[1]);
			ProjectContext.getInstance().getColumnTracker().columnAdded(table,paramNames[0]);
		} catch (Exception e) { ErrorLogger.log(e); }
	}

	/**
	 * Holds the two output column names; the static block below assigns this array only after both
	 * slots are written.
	 */
	private static final String[]paramNames;
	// decodes the column name table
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
							case 0: key=75; break;
							case 1: key=113; break;
							case 2: key=91; break;
							case 3: key=103; break;
							default: key=99; break;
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
							paramNames=table;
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

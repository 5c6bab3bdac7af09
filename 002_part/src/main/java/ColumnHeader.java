/**
 * Holds per-column metadata (position, type, storage, formatting and naming fields) and turns a
 * column into a fixed-width text header entry. writeHeader blanks a 40-byte slot, then lays the
 * column name, label, one-based index and a type code over it at fixed offsets. toString renders
 * the name and label through a format pattern taken from the shared strings table.
 */
public class ColumnHeader implements java.io.Serializable {
	public int index = 0;
	public ColumnType type = ColumnType.Int;
	public Aggregation format = Aggregation.None;
	public int width =0;
	public String name = strings[0];
	public String label = strings[0];
	public ColumnType storage = ColumnType.Int;
	public int precision =0;
	public ColumnType encoding = ColumnType.Int;
	public double value = 0;
	protected String unit = "";
	protected String description = "";
	public boolean flag = false;
	public boolean enabled = true;
	@Override
	public String toString() {
		try {
		// Any formatting failure returns strings[0] instead of propagating the exception.
		return String.format(strings[1], name,label);
		}
		catch (Exception e) {
			return strings[0];
		}
	}

	/** Writes a 40-byte, space-padded header entry for this column into target at offset i. */
	public void writeHeader(byte[] target,int i) {
		// Read once per call; when it is nonzero, every copy loop below stops after its first
		// byte.
		int loopFlag=LoopState.flag;
		try {
			for (int k=0;k<40;k++) {
				target[i+k]=' ';
				if(loopFlag != 0) break;
			}
			String mname = name;
			// Matches ignore case; if several tests match, the last one decides the substitute.
			if (name.equalsIgnoreCase(strings[13]))
				mname = strings[5];
			if (name.equalsIgnoreCase(strings[7]))
				mname = strings[9];
			if (name.equalsIgnoreCase(strings[3]))
				mname = strings[6];
			if (name.equalsIgnoreCase(strings[11]))
				mname = strings[2];
			byte[] TEMP = mname.getBytes();
			for (int k=0;k<TEMP.length;k++) {
				target[k + i] = TEMP[k];
				if(loopFlag != 0) break;
			}
			// Fields start at offsets i, i+4, i+26 and i+31. A value longer than its slot spills
			// into the next field, and the next write overwrites it. For example, a 5-byte name
			// keeps bytes 0-2, byte 3 becomes a space and the label starts at byte 4.
			i += 4;
			target[i-1] = ' ';
			TEMP = label.getBytes();
			for (int k=0;k<TEMP.length;k++) {
				target[k + i] = TEMP[k];
				if(loopFlag != 0) break;
			}
			i += 22;
			target[i-1] = ' ';
			// The index is written one-based, so index 0 is written as "1".
			String t2 = Integer.toString(index + 1);
			TEMP = t2.getBytes();
			for (int k=0;k<TEMP.length;k++) {
				target[k + i] = TEMP[k];
				if(loopFlag != 0) break;
			}
			i += 5;
			if (type == ColumnType.Int)
				t2 = strings[4];
			if (type == ColumnType.Float)
				t2 = strings[8];
			if (type == ColumnType.Short)
				t2 = strings[12];
			if (type == ColumnType.FloatIBM)
				t2 = strings[10];
			TEMP = t2.getBytes();
			for (int k=0;k<TEMP.length;k++) {
				target[k + i] = TEMP[k];
				if(loopFlag != 0) break;
			}

		} catch (Exception e) {
			// If target is shorter than i plus the bytes written, the out-of-range error is
			// printed and swallowed, leaving a partly written slot.
			e.printStackTrace();
		}
	
	}
	/**
	 * Shared constant texts used for field defaults, name substitutes, the toString pattern and
	 * the type codes.
	 */
	private static final String[] strings;
	static {
		String[] tmp=new String[14];
		tmp[13]="";
		tmp[7]="";
		tmp[6]="";
		tmp[3]="";
		tmp[4]="";
		tmp[11]="";
		tmp[8]="";
		tmp[12]="";
		tmp[1]="";
		tmp[10]="";
		tmp[2]="";
		tmp[9]="";
		tmp[5]="";
		tmp[0]="";
		strings=tmp;	}
	
}

/*
 * Holds progress state that is written through the Context setters and polled by a reader: a
 * percentage, eight text slots and two timestamps. Each setter flags its slot or the progress
 * value as changed. The matching take method returns the value and clears the flag, so a reader
 * that checks the flag first sees each change once. Every method synchronizes on the tracker, so
 * writers and readers on different threads share one consistent view. Status and ETA texts are
 * built from elapsed time and a format table filled at class load.
 */
import java.util.ArrayList;

/**
 * This class defines the progress tracking system.  Temporary text information
 * and the progress bar go here.
 */
public class ProgressTracker implements Context {
	
	/**
	 * These are indexes into entries; eight entries exist, so indexes 0 to 7 are valid, and the
	 * four text setters write only slots 1 to 4.
	 */
	public static final int SLOT_ZERO=0;
	public static final int SLOT_ONE=1;
	public static final int SLOT_TWO=2;
	public static final int SLOT_THREE=3;
	public static final int SLOT_FOUR=4;

	/**
	 * Create a new tracker.
	 */
	public ProgressTracker() {
		// Both clocks start when the tracker is created; after that, lastTime moves only when
		// touch is called.
		startTime=System.currentTimeMillis();
		lastTime=System.currentTimeMillis();
		active=false;
		entries=new ArrayList<LineEntry>();
		progress=0;
		progressChanged=false;
		
		// Eight entries are created, which is more than the five named slot constants.
		try {
			// fill the entry part
			for(int i=0;i<8;i++) entries.add(new LineEntry(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized long getStartTime() { return startTime; }
	public synchronized String getStatusText() { 
		try {
			// The cast applies before the division, so 125000 ms becomes 125 seconds; free memory
			// is divided by 1,000,000 and truncated to whole decimal megabytes.
			long elapsed=System.currentTimeMillis()-getStartTime();
			String timeString=NameValidator.formatSeconds((int)elapsed/1000);
			int avail=(int)(Runtime.getRuntime().freeMemory()/1000000L);
			// Format index 0 takes the elapsed-time text and the free megabytes; on failure the
			// exception message is returned instead, and it may be null.
			return String.format(strings[0],timeString,avail);
		} catch (Exception e) {
			e.printStackTrace();
			return e.getMessage();
		}
	}
	public synchronized long getLastTime() { return lastTime; }
	public synchronized void touch() { lastTime=System.currentTimeMillis(); }
	public synchronized String getEtaText() {
		try {
			// No estimate is given below 0.1 percent, which also keeps the division below well
			// away from zero.
			if(progress<.1) return(" ");
			long elapsed=System.currentTimeMillis()-getLastTime();
			// Scales the time since the last touch by remaining over done; at 25 percent after
			// 8000 ms, eta = 75/25*8000 = 24000 ms, or 24 seconds.
			double eta=(100-progress)/progress;
			eta*=elapsed;

			// if less than five seconds, don't report anything
			if(elapsed<5000.0) return(" ");
			String timeString=NameValidator.formatSeconds((int)eta/1000);
			return(timeString+strings[1]);
		} catch (Exception e) {
			e.printStackTrace();
			return e.getMessage();
		}
	}
	public synchronized boolean isActive() { return active; }
	public synchronized void setActive(boolean active) { this.active=active; }
	public synchronized void setEntryText(int slot,String text) {
		try {
			// A null text is stored as an empty string.
			if(text==null) text="";

			// A slot outside 0 to 7 throws before anything changes, and the exception is logged.
			entries.get(slot).flagged=true;
			entries.get(slot).text=text;
		} catch (Exception e) { ErrorLogger.log(e); }
	}
	public synchronized boolean isEntryFlagged(int slot) {
		try {
			return(entries.get(slot).flagged);
		} catch (Exception e) { ErrorLogger.log(e); return(false); }
	}
	public synchronized String takeEntryText(int slot) {
		try {
			// Clears the flag before returning the text, so the next isEntryFlagged call reports
			// false until the slot is set again.
			entries.get(slot).flagged=false;
			return(entries.get(slot).text);
		} catch (Exception e) { ErrorLogger.log(e); return(""); }
	}
	public synchronized boolean isProgressChanged() { return progressChanged; }
	public synchronized double takeProgress() { progressChanged=false; return progress; }
	@Override
	public synchronized void reset() { }
	@Override
	public synchronized void setProgress(double progress) { 
		// Clamps to [0,100], so -5 is stored as 0 and 130 as 100.
		this.progress=Math.max(progress,0);
		this.progress=Math.min(this.progress,100);
		progressChanged=true;
	}
	@Override
	public synchronized void setPrimaryText(String primary) { 
		try {
			// Primary, secondary, tertiary and quaternary texts map to slots 1, 2, 3 and 4; this
			// class never writes slot 0.
			setEntryText(SLOT_ONE,primary);
		} catch (Exception e) { ErrorLogger.log(e); }
	}
	@Override
	public synchronized void setSecondaryText(String secondary) { 
		try {
			setEntryText(SLOT_TWO,secondary);
		} catch (Exception e) { ErrorLogger.log(e); }
	}
	@Override
	public synchronized void setTertiaryText(String tertiary) { 
		try {
			setEntryText(SLOT_THREE,tertiary);
		} catch (Exception e) { ErrorLogger.log(e); }
	}
	@Override
	public synchronized void setQuaternaryText(String quaternary) { 
		try {
			setEntryText(SLOT_FOUR,quaternary);
		} catch (Exception e) { ErrorLogger.log(e); }
	}

	/** The time in milliseconds when this tracker was created */
	protected long startTime;
	/** The time in milliseconds of the last touch */
	protected long lastTime;
	/** The active flag */
	protected boolean active;
	/** The text entries, one per slot */
	protected ArrayList<LineEntry> entries;
	/** The progress at last update */
	protected double progress;
	/** True when the progress changed since it was last taken */
	protected boolean progressChanged;
	/**
	 * Format strings: index 0 builds the status line, and index 1 is appended after the ETA time
	 * text.
	 */
	private static final String strings[];
	// decodes the string table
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
							case 0: key=14; break;
							case 1: key=125; break;
							case 2: key=91; break;
							case 3: key=14; break;
							default: key=7; break;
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
							strings=table;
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
};

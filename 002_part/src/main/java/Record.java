/**
 * One row of a Table: its attribute values by column and its geometry (samples).
 */
public class Record
{
	/**
	 * Every record starts with its own empty set, so getValues returns null only if this field is
	 * replaced.
	 */
	protected RecordValues values = new RecordValues();
	protected Geometry geometry = new Geometry();

	/** The id of the source or receiver the record belongs to. */
	public int id;

	public RecordValues getValues()
	{
		// Returns this record's own RecordValues, not a copy, so its setters change this row.
		return values;
	}

	protected Pick pick = new Pick();

	/** The pick of this row's trace. */
	public Pick getPick()
	{
		// Shared with callers, and ResidualPlot reads its status and value.
		return pick;
	}

	/**
	 * Starts empty, and hasBuffer reports a trace once the buffer holds at least one sample.
	 */
	protected Buffer buffer = new Buffer();

	/** Flags of the row: left out of computations, hidden from view, excluded by the user. */
	public boolean deleted;
	public boolean hidden;
	public boolean excluded;

	/** Whether the row is selected: a range filter keeps it selected only while its value lies in the range. */
	public boolean selected = true;

	/** Set by the detections of SpectrumThresholdPanel: energy above the threshold, a peak. */
	public boolean aboveThreshold;
	public boolean peak;

	/** True when the record holds trace samples. */
	public boolean hasBuffer()
	{
		return buffer.size() > 0;
	}

	public Buffer getBuffer()
	{
		return buffer;
	}

	public Geometry getGeometry()
	{
		// The record's own Geometry, created along with the record.
		return geometry;
	}

	/** Set by Optimizer: whether the row has an element, and the shifts applied to its trace and its ratio. */
	public boolean assigned;
	public float baselineShift;
	public float depthShift;
	public float stickShift;
	public float ratio;

	/** The record's bytes as read from a TraceSet point file, kept for its trace store. */
	public java.nio.ByteBuffer cache;
}

/**
 * Names of numbered columns, fields and labels.
 */
public class Labels
{
	/**
	 * Final, unlike columnCount, so 0 is a compile-time constant that callers inline.
	 */
	public static final int DEFAULT = 0;
	/**
	 * A mutable shared counter starting at 0; nothing in this class reads or changes it.
	 */
	public static int columnCount = 0;

	/**
	 * Prefixes for the methods below, each joined to an index.
	 */
	private static final String NAME = "";
	private static final String X = "";
	private static final String Y = "";
	private static final String SURFACE = "";
	private static final String FLOW = "";
	private static final String PRIMARY = "";
	private static final String SECONDARY = "";
	private static final String TERTIARY = "";
	private static final String Q_VALUE = "";
	private static final String R_VALUE = "";
	private static final String CORRECTION = "";
	private static final String RESIDUAL = "";
	private static final String EXTRA = "";
	private static final String SUM = "";
	private static final String MEAN = "";
	private static final String BOUNDARY = "";
	private static final String LABEL_KEY = "";
	private static final String RANGE_KEY = "";
	private static final String SOURCE_KEY = "";
	private static final String UPPER = "";
	private static final String LOWER = "";
	private static final String BASE = "";
	private static final String STICKINESS = "";
	private static final String DEPTH = "";
	private static final String PHASE_X = "";
	private static final String AMPLITUDE_X = "";
	private static final String PHASE_Y = "";
	private static final String AMPLITUDE_Y = "";

	/**
	 * Each of these methods appends the index in decimal to its prefix: 12 appends "12" and -1
	 * appends "-1". No range check is made, so any int is accepted and distinct indices always
	 * give distinct names under one prefix.
	 */
	public static String getName(int index) { return NAME + index; }
	public static String xName(int index) { return X + index; }
	public static String yName(int index) { return Y + index; }
	public static String surfaceField(int index) { return SURFACE + index; }
	public static String flowField(int index) { return FLOW + index; }
	public static String primaryLabel(int index) { return PRIMARY + index; }
	public static String secondaryLabel(int index) { return SECONDARY + index; }
	public static String tertiaryLabel(int index) { return TERTIARY + index; }
	public static String qValueColumn(int index) { return Q_VALUE + index; }
	public static String rValueColumn(int index) { return R_VALUE + index; }
	public static String correctionColumn(int index) { return CORRECTION + index; }
	public static String residualColumn(int index) { return RESIDUAL + index; }
	public static String extraColumn(int index) { return EXTRA + index; }
	public static String sumColumn(int index) { return SUM + index; }
	public static String meanColumn(int index) { return MEAN + index; }
	public static String boundaryColumn(int index) { return BOUNDARY + index; }
	public static String labelKey(int index) { return LABEL_KEY + index; }
	public static String rangeKey(int index) { return RANGE_KEY + index; }
	public static String sourceKey(int index) { return SOURCE_KEY + index; }
	public static String upperColumn(int index) { return UPPER + index; }
	public static String lowerColumn(int index) { return LOWER + index; }
	public static String baseColumn(int index) { return BASE + index; }
	public static String stickinessColumn(int index) { return STICKINESS + index; }
	public static String depthColumn(int index) { return DEPTH + index; }
	public static String phaseXColumn(int index) { return PHASE_X + index; }
	public static String amplitudeXColumn(int index) { return AMPLITUDE_X + index; }
	public static String phaseYColumn(int index) { return PHASE_Y + index; }
	public static String amplitudeYColumn(int index) { return AMPLITUDE_Y + index; }

	public static double parseScale(String text)
	{
		try
		{
			// Spaces around the text are trimmed, so " 2.5 " gives 2.5. Anything
			// Double.parseDouble accepts passes through unchanged, such as "1e3" giving 1000.0,
			// "2f" giving 2.0, or "NaN". No range check follows, so zero or negative scales come
			// back as parsed.
			return Double.parseDouble(text.trim());
		}
		catch (Exception e)
		{
			// Reached for unparseable text such as "abc", and for null text, whose trim throws a
			// NullPointerException inside the try.
			return 1.0;
		}
	}
}

/**
 * What PeakFinder keeps of a trace: its peaks or its troughs.
 */
public enum PeakType
{
	/**
	 * Trough makes PeakFinder negate samples so troughs are found as peaks.
	 */
	Peak, Trough
}

/**
 * The four corner frequencies (Hz) of a band-pass filter: low cut, low pass, high pass, high cut.
 */
public class Limits
{
	public float lowCut;
	public float lowPass;
	public float highPass;
	public float highCut;

	/**
	 * Assigns all four values as given; no ordering between them is checked here.
	 */
	public void set(float lowCut, float lowPass, float highPass, float highCut)
	{
		this.lowCut = lowCut;
		this.lowPass = lowPass;
		this.highPass = highPass;
		this.highCut = highCut;
	}
}

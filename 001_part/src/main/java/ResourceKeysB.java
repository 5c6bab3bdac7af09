/**
 * String constants decoded when the class is loaded.
 */

public class ResourceKeysB
{
	/**
	 * Each key is produced by decode while the class initializes, in declaration order, so every
	 * field holds decoded text before outside code can read it.
	 */
	public static final String sixthKey = decode("");
	public static final String fourteenthKey = decode("");
	public static final String fifteenthKey = decode("");
	public static final String thirdKey = decode("");
	public static final String thirteenthKey = decode("");
	public static final String fourthKey = decode("");
	public static final String firstKey = decode("");
	public static final String secondKey = decode("");
	public static final String twelfthKey = decode("");
	public static final String tenthKey = decode("");
	public static final String ninthKey = decode("");
	public static final String seventeenthKey = decode("");
	public static final String eighthKey = decode("");
	public static final String eleventhKey = decode("");
	public static final String sixteenthKey = decode("");
	public static final String fifthKey = decode("");
	public static final String seventhKey = decode("");

	//each char is xor-ed with a repeating five-value mask
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for(int i = 0; i < chars.length; i++){
			int mask;
			// The mask depends only on the position modulo 5, so characters 0, 5, 10 and so on
			// share one mask; applying the same xor twice gives back the input.
			switch(i % 5){
				case 0: mask = 52; break;
				case 1: mask = 10; break;
				case 2: mask = 56; break;
				case 3: mask = 74; break;
				default: mask = 127; break;
			}
			chars[i] = (char)(chars[i] ^ mask);
		}
		// intern() makes equal decoded keys share one String instance, so they also compare equal
		// with ==.
		return new String(chars).intern();
	}
}

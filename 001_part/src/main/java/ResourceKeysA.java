/**
 * String constants decoded when the class is loaded.
 */

public class ResourceKeysA
{
	public static final String thirdKey = decode("");
	public static final String firstKey = decode("");
	public static final String fourthKey = decode("");
	public static final String fifthKey = decode("");
	public static final String sixthKey = decode("");
	public static final String secondKey = decode("");

	//each char is xor-ed with a repeating five-value mask
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for(int i = 0; i < chars.length; i++){
			int mask;
			switch(i % 5){
				case 0: mask = 76; break;
				case 1: mask = 45; break;
				case 2: mask = 66; break;
				case 3: mask = 53; break;
				default: mask = 36; break;
			}
			chars[i] = (char)(chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}

/**
 * Provides nineteen named string constants, constantA through constantS, each computed once when
 * the class is first initialized by running its stored text through decode. Because decode is
 * private and the fields are final, callers only ever see the decoded texts.
 */
public class Constants
{
  public final static String constantA = decode("");
  public final static String constantB = decode("");
  public final static String constantC = decode("");
  public final static String constantD = decode("");
  public final static String constantE = decode("");
  public final static String constantF = decode("");
  public final static String constantG = decode("");
  public final static String constantH = decode("");
  public final static String constantI = decode("");
  public final static String constantJ = decode("");
  public final static String constantK = decode("");
  public final static String constantL = decode("");
  public final static String constantM = decode("");
  public final static String constantN = decode("");
  public final static String constantO = decode("");
  public final static String constantP = decode("");
  public final static String constantQ = decode("");
  public final static String constantR = decode("");
  public final static String constantS = decode("");

  //Texts are stored XOR-encoded with a five-step key
  private static String decode(String s)
  {
    char[] chars = s.toCharArray();
    for (int i=0;i<chars.length;i++)
    {
      int key;
      switch (i % 5)
      {
        case 0: key = 91; break;
        case 1: key = 110; break;
        case 2: key = 62; break;
        case 3: key = 6; break;
        default: key = 41; break;
      }
      // XOR with the same key undoes itself, so running decode on its own output gives back the
      // stored text.
      chars[i] = (char)(chars[i] ^ key);
    }
    // Interning makes equal decoded texts share one String instance.
    return new String(chars).intern();
  }
  
}

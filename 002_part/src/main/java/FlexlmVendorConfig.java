import com.macrovision.flexlm.FlexlmConstants;
import com.macrovision.flexlm.FlexlmException;
import com.macrovision.flexlm.VendorInfo;
import com.macrovision.flexlm.misc.FlexlmPublicKey;

import java.security.PublicKey;

public class FlexlmVendorConfig extends VendorInfo implements FlexlmConstants
{
  private static final String[]  strings = new String[] {
        decode(""),
        decode(""),
        decode(""),
        decode("")
      };

  public FlexlmVendorConfig() throws FlexlmException
  {
  }

  // Reverses the XOR scrambling applied to the string table.
  private static String decode(String text)
  {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 2;
          break;
        case 1:
          key = 28;
          break;
        case 2:
          key = 66;
          break;
        case 3:
          key = 12;
          break;
        default:
          key = 42;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * Routine to get the vendor name.
   * @return vendor name
   */
  public String getVendorName() { return(strings[0]); }

  /**
   * Get the public key for this vendor.
   * @param key_type the type of public key to return
   * @return Public key of specified type, or null for an unknown type.
   */
  public PublicKey getPublicKey(int key_type)
  {
    PublicKey k;
    switch(key_type)
    {
      case 2:
        k = new FlexlmPublicKey(getVendorName(), strings[2]);
        break;
      case 3:
        k = new FlexlmPublicKey(getVendorName(), strings[3]);
        break;
      case 4:
        k = new FlexlmPublicKey(getVendorName(), strings[1]);
        break;
      default:
        k = null;
    }
    return(k);
  }

  /**
   * Routine to get the vendor's encryption seeds.
   * @return your encryption seeds
   */
  public int[] getEncryptionSeeds()
  {
    // Vendor-specific encryption seeds.
    int[] seeds = { 0x00000000, 0x00000000 };
    return(seeds);
  }

  /**
   * Get list of your vendor's keys.
   * @return Array of vendor keys.
   */
  public int[] getVendorKeys() 
  {
    int v[] = new int[] {};
    int newdbg = ModuleState.moduleCount;
    if (ProjectContext.debugMode != 0)
    {
      ++ newdbg;
      ModuleState.moduleCount = newdbg;
    }
    return(v);
  }  

  /**
   * Routine to get the vendor's CRO keys.
   * @return CRO keys.
   */
  public int[] getCroKeys()
  {
    // Vendor-specific CRO keys.
    int[] cro = new int[] { 0x00000000, 0x00000000 };
    return(cro);
  }

  public int getDefaultStrength()
  {
    return(3);
  }
}

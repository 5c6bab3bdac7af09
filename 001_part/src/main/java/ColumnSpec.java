/**
 * Holds the display and storage settings of one table column and stays bound to the Table given at
 * construction. A new spec starts hidden and typed Int, with an empty comment and defaultText
 * taken from initialDefaultText.
 */
public class ColumnSpec
{
  final Table table;
  public boolean visible;
  public int order;
  public String defaultText;
  public String comment;
  public String format;
  public String unit;
  public ColumnType type;
  public int precision, scale;
  public int minLength, maxLength;
  public int offset;

  //Encoded initial value of defaultText
  private static final String initialDefaultText = decode("");

  //Texts are stored XOR-encoded with a five-step key
  private static String decode(String s)
  {
    char[] chars = s.toCharArray();
    for (int i=0;i<chars.length;i++)
    {
      int key;
      switch (i % 5)
      {
        // The key depends on the character position modulo 5, e.g. position 8 uses the fourth key.
        case 0: key = 105; break;
        case 1: key = 47; break;
        case 2: key = 96; break;
        case 3: key = 87; break;
        default: key = 85; break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public ColumnSpec(Table table)
  {
    this.table = table;
    visible = false;
    defaultText = initialDefaultText;
    comment = "";
    type = ColumnType.Int;
  }
}

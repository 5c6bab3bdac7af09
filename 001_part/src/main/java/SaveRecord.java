/*
 * Describes one saved entry of a Database by label, description, size and index, and reads or
 * writes those four fields in that fixed order with RandomAccessFile. Only format version 1000 is
 * accepted; any other version raises an exception with versionMessage, which is logged and
 * rethrown. Both constructors set offset to -9999, and offset is not part of the stored layout.
 */
import java.io.RandomAccessFile;

public class SaveRecord{

  final Database parent;
  
  public String label;
  public String description;
  public int index;
  public int size;
  public int offset;

  public static boolean debug = false;

  //Encoded message for an unsupported version
  private static final String versionMessage = decode("");

  //Texts are stored XOR-encoded with a five-step key
  private static String decode(String s)
  {
    char[] chars = s.toCharArray();
    for (int i=0;i<chars.length;i++)
    {
      int key;
      switch (i % 5)
      {
        case 0: key = 9; break;
        case 1: key = 119; break;
        case 2: key = 32; break;
        case 3: key = 69; break;
        default: key = 57; break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public SaveRecord(Database parent,String _label,String _desc,int _size,int _index)
  {
    // The defaults assigned first are overwritten by the arguments below, except offset, which
    // stays -9999.
    this.parent = parent;
    label = "";
    description = "";
    index = 0;
    size = 1000;
    offset = -9999;
    
    label = _label;
    description = _desc;
    size = _size;
    index = _index;
  }
  
  public SaveRecord(Database parent,RandomAccessFile file,int version) throws Exception
  {
    this.parent = parent;
    label = "";
    description = "";
    index = 0;
    size = 1000;
    offset = -9999;
    
    try
    {
      // The read order must stay identical to the write order in save, because the fields carry no
      // tags; a mismatch would misread every later field.
      if (version == 1000)
      {
        label = file.readUTF();
        description = file.readUTF();
        size  = file.readInt();
        index = file.readInt();
      }
      else throw new Exception(versionMessage);
    }
    catch (Exception e)
    {
      ErrorLogger.log(e);
      throw e;
    }
  }
  
  public void save(RandomAccessFile file,int version) throws Exception
  {
    try
    {
      if (version == 1000)
      {
        file.writeUTF(label);
        file.writeUTF(description);
        file.writeInt(size);
        file.writeInt(index);
      }
      else throw new Exception(versionMessage);
    }
    catch (Exception e)
    {
      ErrorLogger.log(e);
      throw e;
    }
  }
}

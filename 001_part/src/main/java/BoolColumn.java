/*
 * Stores a column of boolean cells in a growable array and converts them to and from int, float,
 * double and string. Any nonzero number, or the text true in any case, sets a cell, and reads give
 * 1 or 0 and "true" or "false". Cell access first grows the array through ensureCapacity, so an
 * index past the end is not an error. save writes a header number, a version number, the name, the
 * cell count and one two-byte short per cell, and load reads them back in that order.
 */
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class BoolColumn extends CellSetter
{
  protected boolean values[] = new boolean[100];

  //Encoded texts: [0] type name, [1] empty name, [2] bad header, [3] bad version
  private static final String[] messages = {decode(""), decode(""), decode(""), decode("")};

  //Texts are stored XOR-encoded with a five-step key
  private static String decode(String s)
  {
    char[] chars = s.toCharArray();
    for (int i=0;i<chars.length;i++)
    {
      int key;
      // Position i picks key i % 5, so position 7 uses the third key.
      switch (i % 5)
      {
        case 0: key = 56; break;
        case 1: key = 38; break;
        case 2: key = 57; break;
        case 3: key = 113; break;
        default: key = 102; break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public BoolColumn()
  {
  }

  @Override
  public String getTypeName()
  {
    return messages[0];
  }

  public BoolColumn(String name) throws Exception
  {
    try
    {
      // An empty or null name fails before any field changes; the exception is logged and then
      // rethrown.
      if (name.length() < 1) throw new Exception(messages[1]);
      this.name = name;
      values = new boolean[100];
      modified();
    } catch (Exception e) {
      ErrorLogger.log(e);
      throw e;
    }
  }

  public BoolColumn(String name,int capacity) throws Exception
  {
    try
    {
      if (name.length() < 1) throw new Exception(messages[1]);
      this.name = name;
      // Keeps 100 slots beyond the requested capacity and never fewer than 100 in all: capacity 50
      // gives 150, capacity -300 gives 100.
      values = new boolean[Math.max(100,capacity + 100)];
      modified();
    } catch (Exception e) {
      ErrorLogger.log(e);
      throw e;
    }
  }

  @Override
  public void reserve(int capacity)
  {
    //Nothing to do, storage grows on demand
  }

  @Override
  public void save(RandomAccessFile file) throws Exception
  {
    try
    {
      file.writeInt(92876464);
      file.writeInt(1000);
      file.writeUTF(name);
      file.writeInt(values.length);
      // Each cell takes two bytes, so 100 cells make a 200-byte block that is written in one call.
      int size = values.length*2;
      ByteBuffer buf = Buffers.allocate(0,size);
      for (int i=0;i<values.length;i++)
      {
        if (values[i]) buf.putShort((short)1);
        else buf.putShort((short)0);
        if (DataTable.aborted) break;
      }
      file.write(buf.array(),0,size);
    } catch (Exception e) {
      ErrorLogger.log(e);
      throw e;
    }
  }

  @Override
  public void load(RandomAccessFile file) throws Exception
  {
    try
    {
      int id = file.readInt();
      // Both numbers must equal what save writes, or load throws before name or values change.
      if (id != 92876464) throw new Exception(messages[2]);
      id = file.readInt();
      if (id != 1000) throw new Exception(messages[3]);
      name = file.readUTF();
      int count = file.readInt();
      // The array gets exactly count slots, with no spare room until ensureCapacity grows it.
      values = new boolean[count];
      int size = values.length*2;
      ByteBuffer buf = Buffers.allocate(0,size);
      file.readFully(buf.array(),0,size);
      for (int i=0;i<values.length;i++)
      {
        values[i] = buf.getShort() != 0;
        if (DataTable.aborted) break;
      }
    }  catch (Exception e) {
      ErrorLogger.log(e);
      throw e;
    }
  }

  @Override
  public CellSetter copy()
  {
    try
    {
      // The copy has values.length + 100 slots, e.g. 200 for 100, and takes every slot including
      // unused ones; a failure is logged and yields null.
      BoolColumn c = new BoolColumn(name,values.length);
      for (int i=0;i<values.length;i++)
      {
        c.set(i,values[i]);
        if (DataTable.aborted) break;
      }
      c.modified();
      return c;
    } catch (Exception e) {
      ErrorLogger.log(e);
    }
    return null;
  }

  @Override
  public ColumnType getType()
  {
    return ColumnType.Bool;
  }

  protected void ensureCapacity(int index) throws Exception
  {
    try
    {
      if (index < values.length) return;
      // Grows to the index plus half the current length: with 100 slots, index 150 gives 200,
      // which leaves room for later writes.
      int newsize = index + values.length/2;
      boolean[] copy = Arrays.copyOf(values,newsize);
      for (int i=values.length;i<newsize;i++)
      {
          copy[i] = false;
          if (DataTable.aborted) break;
      }
      values = null;
      values = copy;
    } catch (Exception e) {
      ErrorLogger.log(e);
      throw e;
    }
  }

  @Override
  public void removeAt(int idx)
  {
    try
    {
      // Shifts later cells down one without shrinking the array, so the last slot keeps its old
      // value; a negative index throws inside the try and is only logged.
      for (int i=idx;i<values.length-1;i++)
      {
        values[i] = values[i + 1];
        if (DataTable.aborted) break;
      }
    } catch (Exception e) {
      ErrorLogger.log(e);
    }
  }

  @Override
  public void set(int index, boolean value) throws Exception
  {
    try
    {
      ensureCapacity(index);
      values[index] = value;
      modifiedAt(index);
    } catch (Exception e) {
      ErrorLogger.log(e);
      throw e;
    }
  }

  @Override
  public boolean get(int index) throws Exception
  {
    try
    {
      // A read past the end also grows the array, and the new slot reads false.
      ensureCapacity(index);
      return values[index];
    } catch (Exception e) {
      ErrorLogger.log(e);
      throw e;
    }
  }

  @Override
  public void set(int index, int value) throws Exception
  {
    try
    {
      set(index,value != 0);
    } catch (Exception e) {
      ErrorLogger.log(e);
      throw e;
    }
  }

  @Override
  public int getInt(int index) throws Exception
  {
    try
    {
      if (!get(index)) return 0;
      else return 1;
    } catch (Exception e) {
      ErrorLogger.log(e);
      throw e;
    }
  }

  @Override
  public void set(int index, float value) throws Exception
  {
    try
    {
      set(index,value != 0f);
    } catch (Exception e) {
      ErrorLogger.log(e);
      throw e;
    }
  }

  @Override
  public float getFloat(int index) throws Exception
  {
    try
    {
      if (!get(index)) return 0f;
      else return 1f;
    } catch (Exception e) {
      ErrorLogger.log(e);
      throw e;
    }
  }

  @Override
  public void setDouble(int index, double value) throws Exception
  {
    try
    {
      set(index,value != 0.0f);
    } catch (Exception e) {
      ErrorLogger.log(e);
      throw e;
    }
  }

  @Override
  public double getDouble(int index) throws Exception
  {
    try
    {
      if (!get(index)) return 0.0;
      else return 1.0;
    } catch (Exception e) {
      ErrorLogger.log(e);
      throw e;
    }
  }

  @Override
  public void setString(int index, String value) throws Exception
  {
    try
    {
      set(index,Boolean.parseBoolean(value));
    } catch (Exception e) {
      ErrorLogger.log(e);
      throw e;
    }
  }

  @Override
  public String getStringAt(int index, int row) throws Exception
  {
    return getString(index);
  }

  @Override
  public String getString(int index) throws Exception
  {
    try
    {
      return Boolean.toString(get(index));
    } catch (Exception e) {
      ErrorLogger.log(e);
      throw e;
    }
  }
}

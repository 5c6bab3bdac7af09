/*
 * Reads and writes a fixed-layout binary header through a RandomAccessFile: a magic int, a version
 * int, four ints (originX, originY, flags, status) and a long timestamp. One constructor builds a
 * fresh header from coordinates, and the other parses one from the file's current position. write
 * emits the same field order that the reading constructor expects, so the two must change
 * together.
 */
import java.io.RandomAccessFile;

public class FileHeader {

  public int  originX;
  public int   originY;
  public int   flags;
  public int status;
  public long timestamp;

  protected int magic;

  /**
   * Exception messages for the two rejection cases, built once when the class loads.
   */
  private static final String[] strings = {
    decode(""),
    decode("")
  };

  // Strings are stored XOR-encoded.
  private static String decode(String encoded) {

    char[] chars = encoded.toCharArray();

    for (int pos = 0; pos < chars.length; pos++) {

      int key;

      switch (pos % 5) {
        case 0:
          key = 97;
          break;
        case 1:
          key = 27;
          break;
        case 2:
          key = 88;
          break;
        case 3:
          key = 13;
          break;
        default:
          key = 116;
          break;
      }

      chars[pos] = (char) (chars[pos] ^ key);

    }

    return new String(chars).intern();

  }

  public FileHeader(int x, int y) {

    magic = 54564565;
    originX = x;
    originY = y;
    flags = 0;
    status = -9999;
    timestamp = -9999;

  }

  public FileHeader(RandomAccessFile raf) throws Exception {

    magic = 54564565;
    flags = 0;
    status = -9999;
    timestamp = -9999;

    try {

      // On success the reading constructor consumes 32 bytes: six 4-byte ints and one 8-byte long.
      // A magic mismatch throws before any other field is read.
      int fileMagic = raf.readInt();

      if (fileMagic != magic)
      {
        throw new Exception(
          strings[1]
        );
      }

      int version = raf.readInt();

      if (version == 1000) {

        originX = raf.readInt();
        originY = raf.readInt();
        flags = raf.readInt();
        status = raf.readInt();
        timestamp = raf.readLong();

      } else {

        throw new Exception(
          strings[0]
        );
      }

    } catch (Exception e) {

      // Every failure, including end-of-file from readInt, is logged and then rethrown, so callers
      // still see it.
      ErrorLogger.log(e);
      throw e;

    }

  }

  public void write(RandomAccessFile raf) throws Exception {

    try {

      int version = 1000;

      raf.writeInt(magic);
      raf.writeInt(version);

      if (version == 1000) {

        raf.writeInt(originX);
        raf.writeInt(originY);
        raf.writeInt(flags);
        raf.writeInt(status);
        raf.writeLong(timestamp);

      }

    } catch (Exception e) {

      ErrorLogger.log(e);
      throw e;

    }

  }

}

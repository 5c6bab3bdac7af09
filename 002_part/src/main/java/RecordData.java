/*
 * Reads and writes one record whose layout depends on a shared RecordFormat: the format's magic
 * int, a layout number, type and version ints, one to three doubles, then format.valueCount
 * floats. read accepts three layouts: 1000 has only timeA, 1001 adds timeC, and 1002 adds timeC
 * then timeB. writeTo always emits layout 1002. Fields absent from an older layout keep their
 * constructor defaults.
 */
import java.io.RandomAccessFile;

public class RecordData {

  final RecordFormat format;

  public int version;
  public int type;

  public double	 timeA;

  public double	 timeB;
  public double	 timeC;
  public float[]	 holder;
  public float	 scale;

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
          key = 32;
          break;
        case 1:
          key = 36;
          break;
        case 2:
          key = 41;
          break;
        case 3:
          key = 91;
          break;
        default:
          key = 87;
          break;
      }

      chars[pos] = (char) (chars[pos] ^ key);

    }

    return new String(chars).intern();

  }

  public RecordData(
    final RecordFormat format) {

    this.format = format;

    // timeB 0.0 and timeC 1.0 remain after reading layout 1000, and timeB remains after layout
    // 1001. scale is neither read nor written by this class.
    scale = -9999.0F;
    timeB = 0.0;
    timeC = 1.0;

  }

  public void read(RandomAccessFile raf)
      throws Exception {

    try {

      int fileMagic = raf.readInt();

      if (fileMagic != format.magic) {

        throw new Exception(
          strings[0]
        );

      }

      int versionTest = raf.readInt();

      if (versionTest == 1000) {

        type = raf.readInt();

        version = raf.readInt();

        timeA = raf.readDouble();

        // The float count comes from the format, not from the stream, so reader and writer must
        // share the same valueCount.
        holder = new float[format.valueCount];

        for (int h = 0; h < format.valueCount; h++) {

          holder[h] = raf.readFloat();

        }

        return;

      }

      if (versionTest == 1001) {

        type = raf.readInt();

        version = raf.readInt();

        timeA = raf.readDouble();
        timeC = raf.readDouble();

        holder = new float[format.valueCount];

        for (int h = 0; h < format.valueCount; h++) {

          holder[h] = raf.readFloat();

        }

        return;

      }

      if (versionTest == 1002) {

        type = raf.readInt();

        version = raf.readInt();

        timeA = raf.readDouble();
        // In layout 1002, timeC comes before timeB in the stream, matching writeTo's order.
        timeC = raf.readDouble();
        timeB = raf.readDouble();

        holder = new float[format.valueCount];

        for (int h = 0; h < format.valueCount; h++) {

          holder[h] = raf.readFloat();

        }

        return;

      }

      // Any other layout number reaches this exception.
      throw new Exception(
        strings[1]
      );

    } catch (Exception e) {

      ErrorLogger.log(e);

      throw e;

    }

  }

  public void writeTo(
      RandomAccessFile destinationRAF) {

    try {

      destinationRAF.writeInt(
        format.magic);

      // Fixed at 1002, so only the last branch below runs. It writes holder.length floats, which
      // matches read only when that equals format.valueCount.
      int formatVersion = 1002;

      destinationRAF.writeInt(formatVersion);

      if (formatVersion == 1000) {

        destinationRAF.writeInt(type);
        destinationRAF.writeInt(version);
        destinationRAF.writeDouble(timeA);

        for (int t = 0; t < holder.length;
          t++) {

          destinationRAF.writeFloat(
            holder[t]);

        }

      }

      if (formatVersion == 1001) {

        destinationRAF.writeInt(type);
        destinationRAF.writeInt(version);
        destinationRAF.writeDouble(timeA);
        destinationRAF.writeDouble(timeC);

        for (int t = 0; t < holder.length;
          t++) {

          destinationRAF.writeFloat(
            holder[t]);

        }

      }

      if (formatVersion == 1002) {

        destinationRAF.writeInt(type);
        destinationRAF.writeInt(version);
        destinationRAF.writeDouble(timeA);
        destinationRAF.writeDouble(timeC);
        destinationRAF.writeDouble(timeB);

        for (int t = 0; t < holder.length;
          t++) {

          destinationRAF.writeFloat(
            holder[t]);

        }

      }

    } catch (Exception e) {

      // Write errors are logged and swallowed, so callers are not told that a record may be partly
      // written.
      ErrorLogger.log(e);

    }

  }

}

/*
 * Loads and saves a table of float rows as one big-endian binary block. load copies the whole file
 * into a heap buffer, checks the leading int, and hands the buffer to parse. parse reads six
 * 4-byte header fields (leading int, min, max, row count, column count, data offset) and copies
 * each row of floats into a new Table row. save writes the same header with the data offset fixed
 * at 1000 and places row r at 1000 + 4·r·colCount, so load and save must keep the same layout.
 */
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ModelFileIO {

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
          key = 50;
          break;
        case 1:
          key = 57;
          break;
        case 2:
          key = 112;
          break;
        case 3:
          key = 110;
          break;
        default:
          key = 105;
          break;
      }

      chars[pos] = (char) (chars[pos] ^ key);

    }

    return new String(chars).intern();

  }

  public Table load(final String modelFilePath) throws Exception {

    try {

      RandomAccessFile raf = new RandomAccessFile(
        modelFilePath,strings[0]);

      // The length is cast to int, and the file is copied into the buffer's backing array in one
      // read. All later parsing uses absolute offsets into that array.
      long fileLength = raf.length();

      ByteBuffer mappedBuffer = Buffers
        .allocate(0,(int) fileLength);

      // The byte order must match save, which also writes big-endian.
      mappedBuffer.order(
        ByteOrder.BIG_ENDIAN);

      raf.read(mappedBuffer.array(),
        0,(int) fileLength);

      raf.close();

      int fileFormat =
        mappedBuffer.getInt(0);

      if (fileFormat == 1000) {

        return parse(mappedBuffer);

      } else {

        throw new Exception(
          strings[1]
        );

      }

    } catch (Exception e) {

      ErrorLogger.log(e);

      throw e;

    }

  }

  protected Table parse(final ByteBuffer mappedBuffer) throws Exception {

    try {

      Table newModel = new Table();

      int readPos = 0;

      int  rowCount;
      int columnCount;

      float rangeMax;
      float rangeMin;

      // load has already checked the leading int, so it is read here only to step past it. The
      // fields that follow sit at offsets 4, 8, 12, 16 and 20.
      mappedBuffer.getInt(readPos);

      readPos += 4;
      rangeMin = mappedBuffer.getFloat(readPos);

      readPos += 4;
      rangeMax = mappedBuffer.getFloat(readPos);

      readPos += 4;
      rowCount = mappedBuffer.getInt(readPos);

      readPos += 4;
      columnCount = mappedBuffer.getInt(readPos);

      readPos += 4;
      int bufferOffset = mappedBuffer.getInt(readPos);

      int start;

      int rowIdx = 0;
      int colIdx;

      // One holder array is reused for every row, and each iteration overwrites it.
      float[] readHolder = new float[columnCount];

      while (rowIdx < rowCount) {

        Buffer newRow = newModel.addRow()
          .getBuffer();

        // Rows are contiguous at 4 bytes per float. For example, with data offset 1000 and 3
        // columns, row 2 starts at 1000 + 2·4·3 = 1024.
        start = bufferOffset + (rowIdx * 4 * columnCount);

        for (colIdx = 0; colIdx < columnCount; colIdx++) {

          readHolder[colIdx] = mappedBuffer.getFloat(start);

          start += 4;

        }

        newRow.write(readHolder,
          columnCount);

        // Every row gets the same file-wide min and max.
        newRow.setMax(rangeMax);
        newRow.setMin(rangeMin);

        rowIdx++;
      }

      return newModel;

    } catch (Exception e) {

      ErrorLogger.log(e);

      throw e;

    }

  }

  public void save(final String filePath,
      final Table modelToSave,
      final float scaleMax, final float scaleMin,
      final int colCount) throws Exception {

    try {

      int headerBlockSize = 1000;

      int magicNumber = 1000;

      int rowCount = modelToSave.getRowCount();

      // The size is a 1000-byte header block plus 4 bytes per cell. For example, 10 rows by 5
      // columns gives 1000 + 200 = 1200 bytes.
      int byteCount = headerBlockSize
        + (4 * rowCount * colCount);

      ByteBuffer saveBuffer = Buffers
        .allocate(0, byteCount);

      saveBuffer.order(
        ByteOrder.BIG_ENDIAN);

      saveBuffer.putInt(0,
        magicNumber);

      saveBuffer.putFloat(4,
        scaleMin);
      saveBuffer.putFloat(8, scaleMax);

      saveBuffer.putInt(12,
        rowCount);

      saveBuffer.putInt(16, colCount);

      saveBuffer.putInt(20,
        headerBlockSize);

      Buffer rowBuffer = null;
      float[] saveRow = new float[colCount];

      for (int row = 0; row < rowCount; row++) {

        rowBuffer = modelToSave.getRow(row)
          .getBuffer();

        int cols = rowBuffer.size();

        // A row whose buffer reports size 0 is written as colCount zeros instead of being read.
        if (cols > 0) {

          rowBuffer.read(saveRow);

        } else {

          for (int col = 0; col < colCount; col++) {

            saveRow[col] = 0.0f;

          }

        }

        int writePos = headerBlockSize
          + (4 * row * colCount);

        // Exactly colCount values are written for each row, whatever the row's own size.
        for (cols = 0; cols < colCount; cols++) {

          saveBuffer.putFloat(writePos,
            saveRow[cols]);

          writePos += 4;

        }

      }

      // The second argument is the RandomAccessFile access mode.
      RandomAccessFile raf = new RandomAccessFile(
        filePath, strings[0]);

      raf.write(saveBuffer.array(), 0,
        byteCount);

      raf.close();

    } catch (Exception e) {

      ErrorLogger.log(e);

      throw e;

    }

  }

}

/**
 * Resolves named columns of a Table's Schema into column indexes and keeps them in public int
 * fields. load looks up each scalar under a fixed header and field name pair. It then sizes four
 * per-pane arrays from the project layout's element count and fills panes 1 through that count
 * with x and y indexes under two headers. A column that is absent is stored as -9999.
 */
public class StatsTable {

  public int	 total;
  public int    count;
  public int width;
  public int  height;
  public int depth;
  public int layers;

  public int       cols;
  public int  rows;
  public int  stride;

  public int	 blockSize;
  public int	 offset;
  public int	 last;

  public int[] minX; //panel index
  public int[] minY; //panel index

  public int[] maxX; //panel index
  public int[] maxY; //panel index

  private static final String[] strings = {
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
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
          key = 10;
          break;
        case 1:
          key = 73;
          break;
        case 2:
          key = 24;
          break;
        case 3:
          key = 3;
          break;
        default:
          key = 12;
          break;
      }

      chars[pos] = (char) (chars[pos] ^ key);

    }

    return new String(chars).intern();

  }

  public StatsTable() {

    // Ten slots by default; load enlarges the arrays only when the layout has ten or more
    // elements.
    minX = new int[10];
    minY = new int[10];
    maxX = new int[10];
    maxY = new int[10];

  }

  public void load(Table loader) throws Exception {

    try {

      // Reset on every load and not otherwise set here.
      last = -9999;

      Schema edf = loader.getSchema();

      total = readValue(edf,strings[2],strings[8]);
      count = readValue(edf,strings[3],strings[6]);

      width = readValue(edf,strings[3],strings[10]);
      height = readValue(edf,strings[3],strings[5]);
      depth = readValue(edf,strings[3],strings[7]);
      layers = readValue(edf,strings[3],strings[4]);

      cols = readValue(edf,strings[1],strings[6]);
      rows = readValue(edf,strings[1],strings[10]);
      stride = readValue(edf,strings[1],strings[5]);

      blockSize = readValue(edf,strings[2],strings[9]);
      offset = readValue(edf,strings[2],strings[0]);


      int maxPane = ProjectContext.getInstance()
      .getLayout().getElementCount();

      // Panes are numbered from 1, so the arrays hold maxPane + 1 entries. For example, maxPane 12
      // gives length 13, with index 0 unused.
      if (maxPane >= minX.length) {
        minX = new int[maxPane + 1];
        minY = new int[maxPane + 1];
        maxX = new int[maxPane + 1];
        maxY = new int[maxPane + 1];
      }

      // Every slot is reset to -9999 before panes are filled. This includes index 0 and any slots
      // beyond maxPane left in a larger earlier array.
      for(int pane = 0; pane < minY.length; pane++) {
        minX[pane] = minY[pane] = -9999;
        maxX[pane] = maxY[pane] = -9999;
      }

      for(int pane = 1; pane <= maxPane; pane++) {

        minX[pane] = readValue(edf,strings[3],Labels.xName(pane));
        minY[pane] = readValue(edf,strings[3],Labels.yName(pane));

        maxX[pane] = readValue(edf,strings[1],Labels.xName(pane));
        maxY[pane] = readValue(edf,strings[1],Labels.yName(pane));

      }

    } catch (Exception e) {

      ErrorLogger.log(e);
      throw e;

    }

  }

  public int readValue(Schema EDF,String header,String field) {

    try {

      // Returns -9999 for a missing column and the column index when it is present. If the lookup
      // throws, it returns 0, because the exception is logged and not rethrown.
      if (!EDF.hasColumn(header,field))
      {
        return -9999;
      }

      return EDF.getColumnIndex(header,field);

    } catch (Exception e) {

      ErrorLogger.log(e);

    }

    return 0;

  }

}

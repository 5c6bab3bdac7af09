// the header columns of the data set MoveoutTrendTask reads: the headers and the x, y and offset columns in them
public class TrendColumns {
    /**
     * Static, so one set of columns is shared and holds whatever was last assigned.
     */
    public static ColumnMap headers;
    public static int xIndex;
    public static int yIndex;
    public static int offsetIndex;
}

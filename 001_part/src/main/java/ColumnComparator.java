/*
 * Orders records ascending by the double value of the cell at index column; if reading either
 * value throws, the error is logged and the pair counts as equal.
 */
import java.util.Comparator;

public class ColumnComparator implements Comparator<Record>
{
  public int column;

  public ColumnComparator()
  {
    column = 0;
  }
  
  @Override
  public int compare(Record a,Record b)
  {
    try
    {
      double x = a.getValues().getDouble(column);
      double y = b.getValues().getDouble(column);
      if (x > y) return 1;
      if (x < y) return -1;
    } catch (Exception e) {
      ErrorLogger.log(e);
    }
    return 0;
  }
}

import java.util.Comparator;

public class ColumnComparator implements Comparator<Row>
{
  public int column;

  public ColumnComparator()
  {
    column = 0;
  }
  
  @Override
  public int compare(Row a,Row b)
  {
    try
    {
      double x = a.getData().getDouble(column);
      double y = b.getData().getDouble(column);
      if (x > y) return 1;
      if (x < y) return -1;
    } catch (Exception e) {
      ErrorLogger.log(e);
    }
    return 0;
  }
}

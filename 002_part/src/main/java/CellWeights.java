/**
 * A plain public holder for a row index, a column index and two weights.
 */
public class CellWeights {
   public int rowIndex;
   public int columnIndex;
   public double weightX;
   public double weightY;
}

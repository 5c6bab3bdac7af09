public class Sample2 {
   public int rowIndex;
   public int columnIndex;
   public double weightX;
   public double weightY;
}

/**
 * Plain holder for one result's path, name, label, size and statistics.
 */
public class ResultRecord {
   public String path;
   public String name;
   public String label;
   public int size;
   public RecordStats stats;
}

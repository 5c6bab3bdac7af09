import java.util.ArrayList;

/**
 * Plain holder pairing a kind and grid cell with bounds and child items.
 */
public class Region
{
    public int         kind, row, column;
    public double      x, y, width, height;
    public ArrayList<Item> children = new ArrayList<Item>();
}

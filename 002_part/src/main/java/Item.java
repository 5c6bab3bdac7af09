/**
 * A child item of a Region.
 */
public class Item
{
}

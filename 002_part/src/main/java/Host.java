/**
 * The part that owns a ProjectionBinner and its bins.
 */
public class Host
{
}
